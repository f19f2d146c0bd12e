/*
 * Packs many zero-argument actions into one Function0: kind picks a case in invoke, which casts
 * target to the type that case expects and works on it. Among the cases are calling a
 * DlnaStartTask's callback, rebuilding an effect controller, draining observer sets, enqueuing a
 * work continuation inside a database transaction, choosing a SQLite file location, probing window
 * extensions by reflection and packing three fields of a u8.j_2 into a BigInteger. Kind and target
 * must agree, or the cast fails. Every throwable, checked ones included, leaves through
 * sneakyThrow.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.ViewParent;

import androidx.work.impl.WorkDatabase;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchingTask implements Function0 {

    public final int kind;
    public final Object target;

    public DispatchingTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always selects kind 21; the long argument is not stored.
     */
    public DispatchingTask(n1.w_2 target, long value) {
        this.kind = 21;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    ((DlnaStartTask) this.target).callback.invoke();
                    return Boolean.TRUE;
                case 1:
                    EffectNode effectNode = (EffectNode) this.target;
                    // The config is read fresh from EffectLocals on each call. A null config also
                    // clears the effect; otherwise a new EffectController is built from its
                    // context, density, color and padding.
                    EffectConfig config = (EffectConfig) f2.k_2.h(effectNode, EffectLocals.config);
                    effectNode.config = config;
                    effectNode.effect = config == null ? null : new EffectController(config.context, config.density, config.color, config.padding);
                    return Unit.INSTANCE;
                case 2:
                    return androidx.lifecycle.r0_2.g((androidx.lifecycle.c1_2) this.target);
                case 3:
                    return (b0.a1_2) yf.l.a(((yf.i_2) this.target).g());
                case 4:
                    d1.b_2 holder = (d1.b_2) this.target;
                    d1.k_2 saver = holder.u;
                    Object value = holder.x;
                    // holder.x must be set before this runs; a null value fails with
                    // IllegalArgumentException instead of reaching saver.c.
                    if (value == null) {
                        throw new IllegalArgumentException("Value should be initialized");
                    }
                    return saver.c(holder, value);
                case 5:
                    d8.f_2 registry = ((d1.j_2) this.target).w;
                    // Returns null both when no registry is set and when the registry writes
                    // nothing into the bundle, so callers never get an empty Bundle.
                    if (registry == null) {
                        return null;
                    }
                    Bundle bundle = a.a_2.d(Arrays.copyOf(new Pair[0], 0));
                    registry.b(bundle);
                    if (bundle.isEmpty()) {
                        return null;
                    }
                    return bundle;
                case 6:
                    d8.g_2 owner = (d8.g_2) this.target;
                    owner.getLifecycle().a(new d8.b_2(owner, 0));
                    return Unit.INSTANCE;
                case 7:
                    e1.v_2 observer = (e1.v_2) this.target;
                    do {
                        synchronized (observer.g) {
                            // Flag c stops a nested call on the same thread, which the reentrant
                            // monitor would let in, from starting a second pass while one is
                            // running. The finally block clears it even when an action throws.
                            if (!observer.c) {
                                observer.c = true;
                                try {
                                    u0.e_2 vector = observer.f;
                                    Object[] content = vector.u;
                                    int entryCount = vector.w;
                                    // For each entry, its action runs once per element of its set,
                                    // and only after that is b called on that set.
                                    for (int i = 0; i < entryCount; i++) {
                                        e1.u_2 entry = (e1.u_2) content[i];
                                        v.h0_2 set = entry.g;
                                        Function1 action = entry.a;
                                        Object[] elements = set.b;
                                        long[] metadata = set.a;
                                        int lastIndex = metadata.length - 2;
                                        if (lastIndex >= 0) {
                                            int group = 0;
                                            while (true) {
                                                long slot = metadata[group];
                                                // skip groups whose slots are all empty or deleted
                                                if ((~slot << 7 & slot & 0x8080808080808080L) != -9187201950435737472L) {
                                                    // Groups before lastIndex yield 8 slots and group
                                                    // lastIndex yields 7. With metadata of length 4,
                                                    // lastIndex is 2, so groups 0 and 1 scan 8 slots and
                                                    // group 2 scans 7.
                                                    int slotCount = 8 - (~(group - lastIndex) >>> 31);
                                                    for (int j = 0; j < slotCount; j++) {
                                                        if ((slot & 0xffL) < 128L) {
                                                            // Only slots whose low byte is below 128 are filled,
                                                            // and their element is at elements[group * 8 + j].
                                                            action.invoke(elements[(group << 3) + j]);
                                                        }
                                                        slot >>= 8;
                                                    }
                                                    if (slotCount != 8) {
                                                        break;
                                                    }
                                                }
                                                if (group == lastIndex) {
                                                    break;
                                                }
                                                group++;
                                            }
                                        }
                                        set.b();
                                    }
                                } finally {
                                    observer.c = false;
                                }
                            }
                        }
                    } while (observer.a());
                    return Unit.INSTANCE;
                case 8:
                    e9.n_2 continuation = (e9.n_2) this.target;
                    String tag = m9.c_2.a;
                    e9.u_2 manager = continuation.d;
                    HashSet hashSet = new HashSet();
                    hashSet.addAll(continuation.h);
                    HashSet prerequisites = e9.n_2.T(continuation);
                    Iterator<String> it = hashSet.iterator();
                    while (it.hasNext()) {
                        // A continuation whose own ids in h also appear among the prerequisites
                        // from T is rejected with IllegalStateException before the database is
                        // touched.
                        if (prerequisites.contains(it.next())) {
                            String message = "WorkContinuation has cycles (" + continuation + ")";
                            throw new IllegalStateException(message);
                        }
                    }
                    hashSet.removeAll(continuation.h);
                    WorkDatabase workDatabase = manager.h;
                    d9.b_2 taskExecutor = manager.g;
                    // Both steps run in one transaction: if either throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls the work back.
                    workDatabase.beginTransaction();
                    boolean needsScheduling;
                    try {
                        m9.i_2.b(workDatabase, taskExecutor, continuation);
                        needsScheduling = m9.c_2.a(continuation);
                        workDatabase.setTransactionSuccessful();
                    } finally {
                        workDatabase.endTransaction();
                    }
                    // Scheduling happens only after the transaction has ended, and only when
                    // m9.c_2.a reported it is needed.
                    if (needsScheduling) {
                        e9.h_2.b(taskExecutor, manager.h, manager.j);
                    }
                    return Unit.INSTANCE;
                case 9:
                    return ((g0.s_2) this.target).d().n;
                case 10:
                    hg.e_2 descriptor = (hg.e_2) this.target;
                    return jg.n0.c(descriptor, descriptor.j);
                case 11:
                    i8.g_2 openHelper = (i8.g_2) this.target;
                    String name = openHelper.v;
                    // A null name, or x being false, passes v through as given. Only a non-null
                    // name with x true is turned into an absolute path under getNoBackupFilesDir.
                    // Both branches apply A as the write-ahead-logging setting.
                    if (name == null || !openHelper.x) {
                        Context context = openHelper.u;
                        SQLiteOpenHelper helper = new i8.f_2(context, openHelper.v, new i2.b_2(4), openHelper.w, openHelper.y);
                        helper.setWriteAheadLoggingEnabled(openHelper.A);
                        return helper;
                    }
                    Context context2 = openHelper.u;
                    Intrinsics.checkNotNullParameter(context2, "context");
                    File file = new File(context2.getNoBackupFilesDir(), name);
                    SQLiteOpenHelper backupHelper = new i8.f_2(openHelper.u, file.getAbsolutePath(), new i2.b_2(4), openHelper.w, openHelper.y);
                    backupHelper.setWriteAheadLoggingEnabled(openHelper.A);
                    return backupHelper;
                case 12:
                    l0.h_2 layoutNode = (l0.h_2) this.target;
                    // S is cleared before the node is passed to l, k and j, and the case then
                    // reports TRUE.
                    layoutNode.S = null;
                    f2.k_2.l(layoutNode);
                    f2.k_2.k(layoutNode);
                    f2.k_2.j(layoutNode);
                    return Boolean.TRUE;
                case 13:
                    f2.k_2.j((o0.a_2) this.target);
                    return Unit.INSTANCE;
                case 14:
                    p0.y1_2 state = (p0.y1_2) this.target;
                    // The callback runs only while m holds false, and a missing callback is
                    // skipped.
                    if (!((Boolean) state.m.getValue()).booleanValue()) {
                        Function0 callback = state.a;
                        if (callback != null) {
                            callback.invoke();
                        }
                    }
                    return Unit.INSTANCE;
                case 15:
                    return (z9.i_2) ((q9.m_2) this.target).L.getValue();
                case 16:
                    return r9.e_2.a((r9.e_2) this.target);
                case 17:
                    return (ViewParent) this.target;
                case 18:
                    t8.a_2 loaderHolder = (t8.a_2) this.target;
                    // Returns true only when getWindowExtensions exists, returns exactly
                    // WindowExtensions and is public. A missing class or method throws, and
                    // sneakyThrow passes that on unchecked.
                    Class<?> cls = loaderHolder.a.loadClass("androidx.window.extensions.WindowExtensionsProvider");
                    Intrinsics.checkNotNullExpressionValue(cls, "loadClass(...)");
                    Method declaredMethod = cls.getDeclaredMethod("getWindowExtensions", new Class[0]);
                    Class<?> cls2 = loaderHolder.a.loadClass("androidx.window.extensions.WindowExtensions");
                    Intrinsics.checkNotNullExpressionValue(cls2, "loadClass(...)");
                    Intrinsics.checkNotNull(declaredMethod);
                    return declaredMethod.getReturnType().equals(cls2) && Modifier.isPublic(declaredMethod.getModifiers());
                case 19:
                    u8.j_2 version = (u8.j_2) this.target;
                    // Builds ((u << 32) | v) << 32 | w, so u=1, v=2, w=3 gives 2^64 + 2*2^32 + 3.
                    // The three fields stay apart only while v and w are in 0..2^32-1.
                    return BigInteger.valueOf(version.u).shiftLeft(32).or(BigInteger.valueOf(version.v)).shiftLeft(32).or(BigInteger.valueOf(version.w));
                case 20:
                    return kf.m_2.i((Object[]) this.target);
                case 21:
                    n1.n_2 outline = (n1.n_2) (n1.w_2) this.target;
                    throw null;
                case 22:
                    s0.c1_2 sizeState = ((y2.b_2) this.target).v;
                    if (((m1.e_2) sizeState.getValue()).a != 9205357640488583168L && !m1.e_2.e(((m1.e_2) sizeState.getValue()).a)) {
                        long packedSize = ((m1.e_2) sizeState.getValue()).a;
                        throw null;
                    }
                    return null;
                default:
                    // Every kind not listed above, whether 23 and up or negative, ends here with
                    // ":memory:" passed to h.
                    return ((oc.d_2) this.target).h(":memory:");
            }
        } catch (Throwable thrown) {
            // Any throwable from the cases above, checked or not, is rethrown with its original
            // type and without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from reflection) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
