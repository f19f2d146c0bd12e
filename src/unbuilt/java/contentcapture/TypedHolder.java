/*
 * A single holder class whose fixed `kind` code picks its role; `value` holds the object that each
 * interface method casts to, so a method works only for a holder whose value has the matching
 * type. Renderer callbacks read a u0_2 and post events to its dispatcher's Handler, dropping them
 * when that Handler is null. Menu callbacks delegate to presenters, action menu views or toolbars.
 * Other methods rebuild track groups for an m5.k_2, resolve a long for kind 28 and back a non-null
 * Float property (kind 20).
 */
package contentcapture;

import app.tasks.z_2;

import ai.c_2;

import android.app.Notification;
import android.graphics.Region;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.internal.cast.s_2;

import f2.k_2;

import g5.j0_2;
import g5.m0_2;

import h5.m_2;

import i5.p_2;
import i5.r_2;
import i5.u0_2;
import i5.u_2;

import j5.h_2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import k.h0_2;

import k4.g_2;

import n1.q_2;

import o.e0_2;
import o.e_2;
import o.f_2;
import o.j_2;
import o.l;
import o.n_2;
import o.x_2;

import p.i2_2;
import p.i_2;
import p.l3_2;
import p.p3_2;
import p.y0_2;

import p0.a0_2;
import p0.d0_2;
import p0.s0_2;
import p0.v0_2;

import app.core2.f0_2;

import rf.d_2;

import w5.d1_2;
import w5.e1_2;
import w5.o1_2;

import x4.q1_2;

import zb.n0;

public class TypedHolder implements u_2, h_2, d1_2,
        nf.a_2, i2_2, x_2, j_2, y0_2 {

    /**
     * Fixed at construction; F() and toString() switch on it to choose behaviour.
     */
    public final int kind;

    public Object value;

    public TypedHolder(Object value, int kind) {
        this.kind = kind;

        this.value = value;
    }

    public TypedHolder(TextView textView) {
        this.kind = 9;
        value = new g_2(textView);
    }

    public TypedHolder(EditText editText) {
        this.kind = 8;
        this.value = new pc.d0_2(editText);
    }

    /**
     * Sets only kind and leaves value null.
     */
    public TypedHolder(int kind, boolean noInit) {
        this.kind = kind;
    }

    /**
     * Known codes get a fresh empty object, for example 14 gives a ConcurrentHashMap with initial
     * capacity 16; any other code leaves value null.
     */
    public TypedHolder(int captioningJobResult) {
        this.kind = captioningJobResult;

        switch (captioningJobResult) {
            case 13:
                value = n0.l();
                break;
            case 14:
                value = new ConcurrentHashMap<>(16);
                break;
            case 15:
                value = new Region();
                break;
            case 17:
                value = new c_2(5, 1.0f, false, 1);
                break;
            case 19:
                value = new SparseArray<>();
                break;
            case 21:
                TimeUnit timeUnit = TimeUnit.MINUTES;
                kf.m_2.f(timeUnit, "timeUnit");
                value = new rg.k_2(qg.d_2.i);
                break;
            default:
                value = null;
        }
    }

    /**
     * Kind 24; a null notification throws NullPointerException.
     */
    public TypedHolder(Notification notification) {
        this.kind = 24;
        if (notification == null) throw new NullPointerException();
        this.value = notification;
    }

    @Override
    public long z() {
        return 0L;
    }

    @Override
    public void f() {
        ((u0_2) this.value).o1 = true;
    }

    @Override
    public void m(int i, long l, long sent) {
        f0_2 dispatcher = ((u0_2) this.value).e1;
        Handler handler = (Handler) dispatcher.v;
        if (handler != null) {
            handler.post(new a6.b_2(dispatcher, i, l, sent, 1));
        }
    }

    @Override
    public void k(r_2 decoderCounters) {
        f0_2 dispatcher = ((u0_2) this.value).e1;
        Handler handler = (Handler) dispatcher.v;
        if (handler != null) {
            handler.post(new m_2(dispatcher, decoderCounters, 8));
        }
    }

    /**
     * L acts as a countdown: each call decrements it and returns early while it stays above zero.
     * At zero or below, one pass over N sizes the array and a second copies every group in
     * renderer order. For example, renderers with 2 and 1 groups give r0g0, r0g1, r1g0. The result
     * is stored in M before K is notified.
     */
    public void rebuildTrackGroups() {
        m5.k_2 trackSelector = (m5.k_2) value;
        int i = trackSelector.L - 1;
        trackSelector.L = i;
        if (i > 0) {
            return;
        }

        m5.q_2[] rendererArr = trackSelector.N;
        int rendererCount = 0;
        for (m5.q_2 renderer : rendererArr) {
            renderer.r();
            rendererCount += renderer.c0.a;
        }
        q1_2[] trackGroups = new q1_2[rendererCount];
        m5.q_2[] rendererArr3 = trackSelector.N;
        int outIndex = 0;
        for (m5.q_2 renderer : rendererArr3) {
            renderer.r();
            int trackGroupCount = renderer.c0.a;
            for (int trackGroupIndex = 0; trackGroupIndex < trackGroupCount; trackGroupIndex++) {
                renderer.r();
                trackGroups[outIndex] = renderer.c0.a(trackGroupIndex);
                outIndex++;
            }
        }

        trackSelector.M = new o1_2(trackGroups);
        trackSelector.K.r(trackSelector);
    }

    /**
     * For kind 28 the node's own value is used unless it is 16L. The provided s0_2 is tried next,
     * and if it is absent or also 16L, the a0_2 value is returned even if that is 16L too. Every
     * other kind returns b from a v0_2.
     */
    public long F() {
        switch (kind) {
            case 28: {
                d0_2 node = (d0_2) this.value;
                long color = node.N.F();
                // 16L marks an unset value, so fall back to the other sources
                if (color == 16L) {
                    s0_2 provided = (s0_2) k_2.h(node, p0.u0_2.a);
                    if (provided != null) {
                        color = provided.a;
                        if (color != 16L) {
                            return color;
                        }
                    }
                    color = ((q_2) k_2.h(node, a0_2.a)).a;
                }
                return color;
            }
            default:
                return ((v0_2) this.value).b;
        }
    }

    @Override
    public void A(int i) {
    }

    @Override
    public void B() {
        m0_2 eVar = ((u0_2) this.value).d0;
        if (eVar != null) {
            eVar.a();
        }
    }

    @Override
    public long C(long r) {
        return 1L;
    }

    /**
     * An e0_2 menu first gets c(false) on A.k(); the close is then forwarded to the presenter's
     * callback y if one is set.
     */
    @Override
    public void b(l menuBuilder, boolean z) {
        if (menuBuilder instanceof e0_2) {
            ((e0_2) menuBuilder).A.k().c(false);
        }
        x_2 callback = ((i_2) this.value).y;
        if (callback != null) {
            callback.b(menuBuilder, z);
        }
    }

    @Override
    public void c(long j) {
        u0_2 renderer = (u0_2) this.value;
        renderer.p1 = true;
        f0_2 dispatcher = renderer.e1;
        Handler handler = (Handler) dispatcher.v;
        if (handler != null) {
            handler.post(new p_2(dispatcher, j));
        }
    }

    /**
     * Cancels only messages posted with this menu as token, which is how a pending packet from o()
     * is dropped.
     */
    @Override
    public void d(l menu, MenuItem menuItem) {
        f_2 cursorAdapter = (f_2) this.value;
        cursorAdapter.z.removeCallbacksAndMessages(menu);
    }

    @Override
    public long p(long r, long r2) {
        return 0L;
    }

    @Override
    public void n(r_2 decoderCounters) {
        f0_2 dispatcher = ((u0_2) this.value).e1;
        Handler handler = (Handler) dispatcher.v;
        if (handler != null) {
            handler.post(new p_2(2, decoderCounters, dispatcher));
        }
    }

    /**
     * Clears every pending message on the handler (null token). It then finds viewBinder in B by
     * identity and returns if it is absent. Otherwise it schedules an s_2 carrying the following
     * entry, which is null when the match is last, for example at index 2 of 3 entries.
     */
    @Override
    public void o(l viewBinder, n_2 viewBinder1) {
        f_2 cursorAdapter = (f_2) this.value;

        final Handler handler = cursorAdapter.z;
        handler.removeCallbacksAndMessages(null);
        ArrayList<e_2> list = cursorAdapter.B;
        int count = list.size();
        int i = 0;
        for (; i < count; i++) {
            if (viewBinder == list.get(i).b) {
                break;
            }
        }
        if (i >= count) {
            i = -1;
        }

        if (i == -1) {
            return;
        }
        i++;
        // the entry after the matching one, if any
        e_2 next = i < list.size() ? list.get(i) : null;

        s_2 packet = new s_2(
                this,
                next,
                viewBinder1,
                viewBinder,
                1, false);
        long delayExit = SystemClock.uptimeMillis() + 200;
        // The token is viewBinder, so a later d() for the same menu can cancel it before the 200
        // ms elapse.
        handler.postAtTime(packet, viewBinder, delayExit);
    }

    /**
     * On API 35 and above the g1 listener is told first; the dispatcher post happens at every API
     * level.
     */
    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        u0_2 renderer = (u0_2) this.value;
        if (Build.VERSION.SDK_INT >= 35) {
            p5.j_2 sessionListener = renderer.g1;
            if (sessionListener != null) {
                sessionListener.d(audioSessionId);
            }
        }
        f0_2 dispatcher = renderer.e1;
        Handler handler = (Handler) dispatcher.v;
        if (handler != null) {
            handler.post(new j0_2(audioSessionId, 1, dispatcher));
        }
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean enabled) {
        f0_2 dispatcher = ((u0_2) this.value).e1;
        Handler handler = (Handler) dispatcher.v;
        if (handler != null) {
            handler.post(new ce.b_2(1, dispatcher, enabled));
        }
    }

    @Override
    public void q() {
        ((u0_2) this.value).N();
    }

    @Override
    public long D(long r, long r2) {
        return 1L;
    }

    /**
     * Returns false for the presenter's own menu w. The getClass() calls throw if B or the
     * presenter is null, and the cast throws for non-e0_2 menus. Otherwise the result comes from
     * callback y, or false without one.
     */
    @Override
    public boolean x(l uVar) {
        i_2 presenter = (i_2) this.value;
        if (uVar == presenter.w) {
            return false;
        }

        ((e0_2) uVar).B.getClass();
        presenter.getClass();

        x_2 x_2Var = presenter.y;
        return x_2Var != null && x_2Var.x(uVar);
    }

    @Override
    public long a(long j) {
        return 0L;
    }

    @Override
    public long e(long j, long j2) {
        return j2;
    }

    @Override
    public void E(l menuBuilder) {
        ActionMenuView wVar = (ActionMenuView) this.value;
        j_2 callback = wVar.P;
        if (callback != null) {
            callback.E(menuBuilder);
        }
    }

    /**
     * The toolbar's d0 gets the item first, then the f0 listener through h0_2; false if U is null
     * or neither handles it.
     */
    @Override
    public boolean l(l menuBuilder, MenuItem menuItem) {
        p.l menu = ((ActionMenuView) this.value).U;
        if (menu != null) {
            Toolbar toolbar = ((l3_2) menu).u;
            if (toolbar.d0.a(menuItem)) {
                return true;
            }
            p3_2 listener = toolbar.f0;
            if (listener != null ? ((h0_2) listener).u.b.onMenuItemSelected(0, menuItem) : false) {
                return true;
            }
        }
        return false;
    }

    @Override
    public long g(long sample, long r) {
        return 0L;
    }

    /**
     * Ignores its argument and returns value cast to k5.j_2.
     */
    @Override
    public k5.j_2 i(long r2) {
        return (k5.j_2) this.value;
    }

    @Override
    public void j() {
        m0_2 eVar = ((u0_2) this.value).d0;
        if (eVar != null) {
            eVar.a.m0 = true;
        }
    }

    @Override
    public long h(long r3, long r5) {
        return -9223372036854775807L;
    }

    @Override
    public void s(int i) {
    }

    @Override
    public void y(e1_2 tVar) {
        m5.k_2 trackSelector = (m5.k_2) value;
        trackSelector.K.y(trackSelector);
    }

    /**
     * Logs the error before posting it, so it is recorded even when the dispatcher has no Handler.
     */
    @Override
    public void u(Exception exc) {
        z_2.d("MediaCodecAudioRenderer", "Audio sink error", exc);
        f0_2 dispatcher = ((u0_2) this.value).e1;
        Handler handler = (Handler) dispatcher.v;
        if (handler != null) {
            handler.post(new m_2(dispatcher, exc, 9));
        }
    }

    @Override
    public void v() {
        ((u0_2) value).m1 = true;
    }

    @Override
    public boolean w() {
        return true;
    }

    /**
     * Throws IllegalStateException naming the property's x while value is still null.
     */
    @Override
    public Object t(Object obj, d_2 property) {
        kf.m_2.f(property, "property");
        Float value = (Float) this.value;
        if (value == null) {
            throw new IllegalStateException(h1.q_2.n(
                    new StringBuilder("Property "),
                    ((kf.e_2) property).x,
                    " should be initialized before get."));
        }
        return value;
    }

    /**
     * Only kind 20 gets the property-style text; other kinds use Object.toString().
     */
    @Override
    public String toString() {
        switch (kind) {
            case 20:
                return h1.q_2.m(new StringBuilder("NotNullProperty("),
                        (Float) value != null ? "value=" + (Float) value :
                                "value not initialized yet", ')');
            default:
                return super.toString();
        }
    }
}
