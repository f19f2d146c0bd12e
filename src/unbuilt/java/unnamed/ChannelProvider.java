/*
 * Supplies one value through b(), chosen by the kind fixed at construction. Most kinds construct a
 * new object on every call, and some return a shared static value or serializer. Kinds 6, 9 and 10
 * return null, and kind 7 throws. Kinds 27 and 28 look up SQLiteDatabase methods by reflection.
 * Any kind not listed, negatives included, returns SharedPreferencesApi.Companion.e().
 */
package unnamed;

import app.core.d1_2;
import app.core.m1_2;
import app.core.n0;
import app.core.v1_2;
import app.core.x_2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import androidx.work.impl.WorkDatabase_Impl;

import d1.i_2;

import g0.s_2;

import ha.g0_2;
import ha.h0_2;
import ha.i4_2;
import ha.z3_2;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApi;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import jg.e0_2;
import jg.z0_2;

import s0.m2_2;

public final class ChannelProvider implements jf.a_2 {
    public final int kind;

    public ChannelProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object b() {
        int kind = this.kind;
        Method method = null;
        // Several kinds share one result: 12 to 15, 19, 20 and 25 each build the same e0_2
        // expression, and 17 and 24 return the same serializer.
        switch (kind) {
            case 0:
                return new DlnaStartTask();
            case 1:
                int none = d1_2.a;
                return n0.b;
            case 2:
                return new m1_2();
            case 3:
                return new v1_2(0);
            case 4:
                m2_2 key1 = b1.b_2.a;
                return b1.a_2.u;
            case 5:
                return new d1.e_2(new LinkedHashMap<>());
            case 6:
                m2_2 key2 = i_2.a;
                return null;
            case 7:
                // Kind 7 never returns a value; every call throws, so callers that ask for it must
                // expect the exception.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 8:
                return new l9.f_2(0);
            case 9:
                m2_2 key3 = f1.f_2.a;
                return null;
            case 10:
                m2_2 key4 = f1.h_2.a;
                return null;
            case 11:
                return new s_2(0, 0);
            case 12:
                return new e0_2(z0_2.a);
            case 13:
                return new e0_2(z0_2.a);
            case 14:
                return new e0_2(z0_2.a);
            case 15:
                return new e0_2(z0_2.a);
            case 16:
                return new h0_2("BaseDirectory", new x_2(16), new x_2(17));
            case 17:
                return z3_2.Companion.serializer();
            case 18:
                return new jg.c_2(z0_2.a);
            case 19:
                return new e0_2(z0_2.a);
            case 20:
                return new e0_2(z0_2.a);
            case 21:
                return g0_2.Companion.serializer();
            case 22:
                return i4_2.Companion.serializer();
            case 23:
                return new h0_2("TaskStatus", new x_2(20), new x_2(21));
            case 24:
                return z3_2.Companion.serializer();
            case 25:
                return new e0_2(z0_2.a);
            case 26:
                return new h0_2("Updates", new x_2(22), new x_2(23));
            case 27:
                try {
                    // getDeclaredMethod looks only at methods declared on SQLiteDatabase itself.
                    // Any failure, including a refused setAccessible, is swallowed and null is
                    // returned, so callers must handle null.
                    Method m = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    m.setAccessible(true);
                    method = m;
                } catch (Throwable ignored) {}
                return method;
            case 28:
                try {
                    // The starting point is the Method held by i8.b_2.x. beginTransaction is then
                    // looked up on that method's return type with the parameters (int,
                    // SQLiteTransactionListener, int, CancellationSignal). A null getter, a
                    // missing method or any thrown error leaves the result null.
                    Method getter = (Method) ((ue.e_2) i8.b_2.x).getValue();
                    if (getter != null) {
                        Class<?> returnType = getter.getReturnType();
                        if (returnType != null) {
                            Class<?> intType = Integer.TYPE;
                            method = returnType.getDeclaredMethod("beginTransaction", new Class[]{intType, SQLiteTransactionListener.class, intType, CancellationSignal.class});
                        }
                    }
                } catch (Throwable ignored) {}
                return method;
            default:
                return SharedPreferencesApi.Companion.e();
        }
    }

    /**
     * The database argument is not kept; this constructor always produces kind 8, whose b() builds
     * a new l9.f_2(0).
     */
    public ChannelProvider(WorkDatabase_Impl database) {
        this.kind = 8;
    }
}
