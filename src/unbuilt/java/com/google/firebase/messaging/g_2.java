/*
 * Bundles many unrelated callback implementations into one class. The kind code given at
 * construction picks the branch, and two untyped slots hold that branch's arguments, which it
 * casts to its own types. Methods a, b, c, g, h, k, m and accept switch on kind; the rest read the
 * slots no matter what kind holds. Fields are final and set once, so an instance always runs the
 * same branch. In m, kind 1 builds a new instance of kind 2 carrying the token, so a single token
 * request passes through both branches in turn.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Surface;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.videoplayer.VideoPlayer;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.media.glue.a1_2;
import app.media.glue.a3_2;
import app.media.glue.b3_2;
import app.media.glue.c2_2;
import app.media.glue.d2_2;
import app.media.glue.f3_2;
import app.media.glue.h3_2;
import app.media.glue.i1_2;
import app.media.glue.j3;
import app.media.glue.m3;
import app.media.glue.n2_2;
import app.media.glue.o0_2;
import app.media.glue.p3_2;
import app.media.glue.t0_2;
import app.media.glue.u0_2;
import app.media.glue.y2_2;
import app.media.glue.z2_2;

import s0.x1_2;

import x4.b1_2;
import x4.d1_2;
import x4.f1_2;
import x4.o1_2;
import x4.p1_2;
import x4.q1_2;
import x4.r0_2;
import x4.r1_2;
import x4.u1_2;
import x4.v1_2;
import x4.z0_2;

import zb.q0_2;
import zb.y1_2;

/**
 * Each method casts primary and secondary to the types its branch expects, so an instance built
 * with the wrong kind fails with ClassCastException only when the callback fires, not when it is
 * constructed.
 */
public final class g_2 implements xb.c_2, xb.a_2, f3.i_2, x1_2, a5.v_2, a5.u_2, VideoPlayer.DisposeHandler, o0_2, t0_2, c2_2, a5.k_2, z2_2, p5.v_2, ad.f_2, wa.b_2 {
    // Selects which of the merged callbacks this instance carries out.
    public final int kind;

    /**
     * Holds the first constructor argument; its meaning depends entirely on kind.
     */
    public final Object primary;

    /**
     * Holds the second constructor argument; accept handles a null Surface here, so callers may
     * pass null for that kind.
     */
    public final Object secondary;

    /**
     * Arguments arrive in the order first, second, kind, which differs from the order the fields
     * are declared in.
     */
    public g_2(Object first, Object second, int kind) {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
    }

    @Override
    public void a(Object listener) {
        // Kinds 7, 8 and 9 forward the stored pair to the listener's h, d or j; any other kind
        // falls into default and casts to d1_2, reading secondary as an Integer.
        switch (this.kind) {
            case 7:
                ((h5.b_2) listener).h((h5.a_2) this.primary, (t5.g_2) this.secondary);
                break;
            case 8:
                ((h5.b_2) listener).d((h5.a_2) this.primary, (i5.r_2) this.secondary);
                break;
            case 9:
                ((h5.b_2) listener).j((h5.a_2) this.primary, (Exception) this.secondary);
                break;
            default:
                ((d1_2) listener).onMediaItemTransition((x4.o0_2) this.primary, (Integer) this.secondary);
                break;
        }
    }

    @Override
    public void accept(Object obj) {
        // Kind 20 rewrites track-selection parameters, kind 21 hands a controller to the owner,
        // and every other kind sets the video surface.
        int i = this.kind;
        if (i != 20) {
            if (i != 21) {
                b3_2 impl = (b3_2) this.primary;
                Surface surface = (Surface) this.secondary;
                j3 player = (j3) obj;
                // If impl.h.get() returns null, NullPointerException stops the call before the
                // player is touched.
                Objects.requireNonNull(impl.h.get());
                // A null surface clears the player's output and drops impl.n; otherwise one a3_2
                // wrapper is both stored in impl.n and passed to P, so the two always match.
                if (surface == null) {
                    player.P(null);
                    impl.n = null;
                } else {
                    player.P(impl.n = new a3_2(surface));
                }
                return;
            } else {
                b3_2 impl = (b3_2) this.primary;
                i1_2 controller = (i1_2) this.secondary;
                o7.r1_2 owner = (o7.r1_2) impl.h.get();
                // Nothing happens when the owner is gone or its k() already returns true.
                if (owner != null && !owner.k()) {
                    owner.h(controller, false);
                }
                return;
            }
        } else {
            b3_2 impl = (b3_2) this.primary;
            v1_2 parameters = (v1_2) this.secondary;
            j3 player = (j3) obj;
            q0_2 overrides = parameters.H;
            // With no overrides the parameters reach E0 unchanged; otherwise a builder copies
            // every override, swapping groups where it can.
            if (!overrides.isEmpty()) {
                u1_2 builder = parameters.a().c();
                Iterator iterator = overrides.f_3().i_3();
                while (iterator.hasNext()) {
                    r1_2 override = (r1_2) iterator.next();
                    q1_2 trackGroup = override.a;
                    // Swap in the group registered under the same id, if it matches.
                    q1_2 replacement = (q1_2) impl.k.B.get(trackGroup.b);
                    // The override is kept as is when no group is registered under trackGroup.b or
                    // when the a fields differ; otherwise it is rebuilt with the replacement group
                    // and the original b. Example: an override for id "v1" whose registered group
                    // has an equal a gets that group.
                    if (replacement == null || override.a.a != replacement.a) {
                        builder.a(override);
                    } else {
                        builder.a(new r1_2(replacement, override.b));
                    }
                }
                parameters = builder.b();
            }
            player.E0(parameters);
            return;
        }
    }

    @Override
    public void b(o7.q0_2 controllerImpl) {
        // Kind 16 forwards the pair to x; every other kind reconciles incoming session and player
        // commands with the cached ones.
        switch (this.kind) {
            case 16:
                controllerImpl.x((h3_2) this.primary, (f3_2) this.secondary);
                break;
            default:
                m3 sessionCommands = (m3) this.primary;
                b1_2 playerCommands = (b1_2) this.secondary;
                o7.u_2 controller = controllerImpl.a;
                // All reconciliation is skipped unless p() returns true.
                if (controllerImpl.p()) {
                    boolean samePlayerCommands = Objects.equals(controllerImpl.w, playerCommands);
                    boolean sameSessionCommands = Objects.equals(controllerImpl.v_3, sessionCommands);
                    // If both command sets equal the cached ones, no field changes and no listener
                    // is called.
                    if (!samePlayerCommands || !sameSessionCommands) {
                        controllerImpl.v_3 = sessionCommands;
                        boolean commandsChanged;
                        // y is rebuilt from the new player commands and x through c;
                        // commandsChanged is true only if that result differs, so a change in w
                        // that leaves y equal posts no event 13.
                        if (!samePlayerCommands) {
                            controllerImpl.w = playerCommands;
                            b1_2 previousCommands = controllerImpl.y;
                            controllerImpl.y = controllerImpl.c(playerCommands, controllerImpl.x);
                            commandsChanged = !controllerImpl.y.equals(previousCommands);
                        } else {
                            commandsChanged = false;
                        }
                        boolean layoutChanged;
                        boolean buttonsChanged;
                        // Layout t and buttons u are recomputed only when session commands or the
                        // derived y changed; u is computed from the new t, so t must be assigned
                        // first.
                        if (sameSessionCommands && !commandsChanged) {
                            layoutChanged = false;
                            buttonsChanged = false;
                        } else {
                            y1_2 previousLayout = controllerImpl.t;
                            y1_2 previousButtons = controllerImpl.u;
                            controllerImpl.t = o7.q0_2.E(controllerImpl.s, controllerImpl.r, sessionCommands, controllerImpl.y, controllerImpl.H);
                            controllerImpl.u = o7.q0_2.D(controllerImpl.t, controllerImpl.r, controllerImpl.H, sessionCommands,
                                    controllerImpl.y, controllerImpl.o());
                            layoutChanged = !controllerImpl.t.equals(previousLayout);
                            buttonsChanged = !controllerImpl.u.equals(previousButtons);
                        }
                        if (commandsChanged) {
                            controllerImpl.i.f(13, new o7.w_2(controllerImpl, 1));
                        }
                        if (!sameSessionCommands) {
                            // Each listener notification first asserts via e9.w_2.A that the
                            // current thread runs controller.y's looper.
                            e9.w_2.A(Looper.myLooper() == controller.y.getLooper());
                            a1_2 listener = controller.x;
                            listener.a.h(listener.b, false);
                        }
                        if (buttonsChanged) {
                            e9.w_2.A(Looper.myLooper() == controller.y.getLooper());
                            Objects.requireNonNull(controller.x);
                        }
                        if (layoutChanged) {
                            e9.w_2.A(Looper.myLooper() == controller.y.getLooper());
                            controller.x.a();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void c(o7.q_2 iSession, int seq) throws RemoteException {
        // Every kind sends controllerImpl.c and seq to the session; kinds 11, 12 and 13 send a
        // converted value, and the default sends the raw Surface through I0.
        switch (this.kind) {
            case 11: {
                o7.q0_2 controllerImpl = (o7.q0_2) this.primary;
                r0_2 value = (r0_2) this.secondary;
                iSession.P0(controllerImpl.c, seq, value.c(controllerImpl.o()));
                break;
            }
            case 12: {
                o7.q0_2 controllerImpl = (o7.q0_2) this.primary;
                v1_2 parameters = (v1_2) this.secondary;
                iSession.y0(controllerImpl.c, seq, parameters.c());
                break;
            }
            case 13: {
                o7.q0_2 controllerImpl = (o7.q0_2) this.primary;
                z0_2 playbackParameters = (z0_2) this.secondary;
                u0_2 stub = controllerImpl.c;
                // The playback parameters go as two floats, a and b, under the keys z0_2.e and
                // z0_2.f.
                Bundle bundle = new Bundle();
                bundle.putFloat(z0_2.e, playbackParameters.a);
                bundle.putFloat(z0_2.f, playbackParameters.b);
                iSession.X0(stub, seq, bundle);
                break;
            }
            default: {
                o7.q0_2 controllerImpl = (o7.q0_2) this.primary;
                Surface surface = (Surface) this.secondary;
                iSession.I0(controllerImpl.c, seq, surface);
                break;
            }
        }
    }

    @Override
    public boolean d() {
        h0.q0_2 scheduler = (h0.q0_2) this.primary;
        h0.c_2 timing = (h0.c_2) this.secondary;
        // While q is false, j() runs, a new deadline is derived from scheduler.o and the previous
        // timing.a and saved, and q becomes the negation of i(n, deadline + timing.b). Once q is
        // true, later calls return true without doing any work.
        if (!scheduler.q) {
            scheduler.j();
            long deadline = h0.c_2.a(scheduler.o, timing.a);
            timing.a = deadline;
            scheduler.q = !scheduler.i(scheduler.n, deadline + timing.b);
        }
        return scheduler.q;
    }

    @Override
    public int e(Object obj) {
        Context context = (Context) this.primary;
        x4.w_2 format = (x4.w_2) this.secondary;
        p5.o_2 codecInfo = (p5.o_2) obj;
        String mimeType = codecInfo.b;
        // Returns 0 unless the codec's mime type b equals format.o or the alternative from
        // p5.w_2.c; a match returns 1 only if both c(context, format, false) and d(format) hold.
        // Example: matching mime but d false gives 0.
        if (!mimeType.equals(format.o) && !mimeType.equals(p5.w_2.c(format))) {
            return 0;
        }
        if (codecInfo.c(context, format, false) && codecInfo.d(format)) {
            return 1;
        }
        return 0;
    }

    @Override
    public Object f(f3.h_2 completer) {
        Executor executor = (Executor) this.primary;
        jf.a_2 block = (jf.a_2) this.secondary;
        // The flag is shared by onCancel and the submitted task. onCancel is registered on
        // completer.c only when that is non-null, then the block goes to the executor, and
        // ue.x_2.a is returned at once without waiting.
        AtomicBoolean cancelled = new AtomicBoolean(false);
        d9.r_2 onCancel = new d9.r_2(cancelled, 1);
        d9.l directExecutor = d9.l.INSTANCE;
        f3.g_2 cancellationFuture = completer.c;
        if (cancellationFuture != null) {
            cancellationFuture.a(onCancel, directExecutor);
        }
        executor.execute(new d9.s_2(cancelled, completer, block, 1));
        return ue.x_2.a;
    }

    @Override
    public void g(i1_2 controller) {
        // Kind 18 passes the stub's player g.t to the secondary's h; other kinds remove a queue
        // item by media id.
        switch (this.kind) {
            case 18:
                d2_2 stub = (d2_2) this.primary;
                ((o7.d_2) this.secondary).h(stub.g.t);
                break;
            default:
                d2_2 legacyStub = (d2_2) this.primary;
                p7.u_2 queueItem = (p7.u_2) this.secondary;
                String mediaId = queueItem.u;
                // TextUtils.isEmpty treats both null and "" as empty, so either logs and removes
                // nothing.
                if (TextUtils.isEmpty(mediaId)) {
                    a5.z_2.f("MediaSessionLegacyStub", "onRemoveQueueItem(): Media ID shouldn't be null");
                } else {
                    j3 player = legacyStub.g.t;
                    // The timeline is searched only when k0(17) is true; the first window whose
                    // c.a equals mediaId is removed with M(i). Example: ids [a, b, c] with mediaId
                    // b calls M(1). No match returns silently.
                    if (player.k0(17)) {
                        p1_2 timeline = player.t0();
                        o1_2 window = new o1_2();
                        for (int i = 0; i < timeline.o(); i++) {
                            if (TextUtils.equals(timeline.m(i, window, 0L).c.a, mediaId)) {
                                player.M(i);
                                return;
                            }
                        }
                        return;
                    }
                    a5.z_2.f("MediaSessionLegacyStub",
                            "Can't remove item by ID without COMMAND_GET_TIMELINE being available");
                }
                break;
        }
    }

    @Override
    public Object h(o7.r1_2 owner, i1_2 controller, int seq) {
        // Both kinds share one shape and differ only in the third value and mode (4 or 5) given to
        // d9.q_2. If owner.k() is true, lb.e_2.L(new p3_2(-100)) is returned without calling the
        // delegate.
        switch (this.kind) {
            case 23:
                z2_2 delegate = (z2_2) this.primary;
                n2_2 callback = (n2_2) this.secondary;
                return owner.k() ? lb.e_2.L(new p3_2(-100)) : a5.z0_2.l0((ec.a0_2) delegate.h(owner, controller, seq), new d9.q_2(owner, controller, callback, 4));
            default:
                z2_2 fallbackDelegate = (z2_2) this.primary;
                y2_2 task = (y2_2) this.secondary;
                return owner.k() ? lb.e_2.L(new p3_2(-100)) : a5.z0_2.l0((ec.a0_2) fallbackDelegate.h(owner, controller, seq), new d9.q_2(owner, controller, task, 5));
        }
    }

    @Override
    public void i(Object listener, x4.u_2 flags) {
        // The flags are wrapped with the collector's e into pc.d0_2 and passed, with the stored
        // f1_2, to the listener's c.
        h5.j_2 collector = (h5.j_2) this.primary;
        ((h5.b_2) listener).c((f1_2) this.secondary, new pc.d0_2(flags, collector.e));
    }

    public Object j(gc.f_2 source) throws GeneralSecurityException {
        // Any GeneralSecurityException from factory.a propagates to the caller unchanged.
        pc.a0_2 factory = (pc.a0_2) this.primary;
        pc.b0_2 parameters = (pc.b0_2) this.secondary;
        return factory.a(source.a(), parameters.a());
    }

    @Override
    public Object k() {
        // Kind 28 deletes the given ids from the events table, building the statement only when at
        // least one event exists; the default records each map entry through s with
        // INVALID_PAYLOD, passing its int value and string key. Both return null.
        switch (this.kind) {
            case 28:
                ua.e_2 uploader = (ua.e_2) this.primary;
                va.h_2 store = (va.h_2) uploader.c;
                Iterable events = (Iterable) this.secondary;
                if (events.iterator().hasNext()) {
                    store.b().compileStatement("DELETE FROM events WHERE _id in " + va.h_2.z(events)).execute();
                }
                return null;
            default:
                ua.e_2 eventUploader = (ua.e_2) this.primary;
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.secondary).entrySet()) {
                    ((va.h_2) eventUploader.i).s(((Integer) entry.getValue()).intValue(), ra.c_2.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    @Override
    public Object l(ad.w_2 container) {
        String name = (String) this.primary;
        td.d_2 extractor = (td.d_2) this.secondary;
        return new td.a_2(name, extractor.d((Context) container.get(Context.class)));
    }

    @Override
    public Object m(xb.h_2 task) {
        // A failed task becomes vg.d_2.n of its exception, or of an ExecutionException wrapping
        // "Unexpected Error" when e() is null. On success, client.x's d() result is chained on a
        // new single-thread executor into a kind-2 instance carrying the token, then into l(token,
        // 2) on the given executor.
        switch (this.kind) {
            case 1: {
                a1.d_2 client = (a1.d_2) this.primary;
                ExecutorService executor = (ExecutorService) this.secondary;
                xb.n_2 result;
                if (!task.h()) {
                    result = vg.d_2.n(task.e() != null ? task.e()
                            : new ExecutionException(new RuntimeException("Unexpected Error")));
                } else {
                    String token = (String) task.f();
                    result = ((nd.c_2) (nd.d_2) client.x).d()
                            .j(Executors.newSingleThreadExecutor(new ib.a_2("Firebase-Messaging-Network-Io")),
                                    new g_2(client, token, 2)).i(executor, new l(token, 2));
                }
                return result;
            }
            case 2: {
                a1.d_2 client = (a1.d_2) this.primary;
                String token = (String) this.secondary;
                xc.f_2 app = (xc.f_2) client.w;
                xb.h_2 result;
                if (!task.h()) {
                    result = vg.d_2.n(task.e() != null ? task.e()
                            : new ExecutionException(new RuntimeException("Unexpected Error")));
                } else {
                    // app.a() runs before each read of app options. The request bundles sender id,
                    // API key, application id, the token and the auth token, and goes to doRead
                    // with feature bb.j_2.a and method key 39001.
                    String authToken = ((nd.a_2) task.f()).a;
                    app.a();
                    xc.h_2 options = app.c;
                    String applicationId = options.a;
                    app.a();
                    String apiKey = options.b;
                    String senderId = v_2.c(app);
                    bb.b_2 request = new bb.b_2(senderId, apiKey, applicationId, token, authToken);
                    com.google.android.gms.common.api.o_2 api = (pb.e_2) client.v;
                    com.google.android.gms.common.api.internal.u_2 builder = com.google.android.gms.common.api.internal.v_2.a();
                    builder.d = new cb.c_2[]{bb.j_2.a};
                    builder.c = new oc.d_2(api, request, 3);
                    builder.a = 39001;
                    result = api.doRead(builder.a());
                }
                return result;
            }
            default:
                // The key is removed from registry.b under the registry's lock, and the same task
                // is returned so callers still see its outcome.
                j_2 registry = (j_2) this.primary;
                String key = (String) this.secondary;
                synchronized (registry) {
                    ((v.e_2) registry.b).remove(key);
                }
                return task;
        }
    }

    /**
     * The task's result is ignored; the stored Intent is handed to the stored h_2's a.
     */
    @Override
    public void onComplete(xb.h_2 task) {
        ((h_2) this.primary).a((Intent) this.secondary);
    }

    /**
     * The stored messenger and string are passed to VideoPlayerPlugin.a; kind is not read.
     */
    @Override
    public void onDispose() {
        VideoPlayerPlugin.a((BinaryMessenger) this.primary, (String) this.secondary);
    }
}
