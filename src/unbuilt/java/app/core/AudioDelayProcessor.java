/*
 * Packs many unrelated single-argument actions into one jf.c_2 implementation. The constructor
 * fixes two captured objects and a kind. Each call to a casts those objects and the argument to
 * the types that kind expects, runs that action, and returns either a computed value or the shared
 * ue.x_2.a value. Kinds 14 through 22 work on a g8.a_2 connection, either delegating to a captured
 * object's b member or running workspec SQL directly; the other kinds drive drawing, drag
 * scrolling, cleanup and lazy list building. Any throwable raised in a branch leaves a unchanged
 * through rethrow.
 */
package app.core;

import android.webkit.JsPromptResult;

import app.audio2.ReportItemContent;
import app.platform.KeyPool;

import b0.c2_2;
import b0.e2_2;
import b0.p2_2;

import io.flutter.plugins.webviewflutter.ResultCompat;
import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

/** Single-argument callback whose behaviour is selected by {@code kind}. */
public final class AudioDelayProcessor implements jf.c_2 {
    /**
     * Fixed at construction. Values 0 to 25 pick a named case, and every other value, negative
     * ones included, falls to the default branch that removes a posted task.
     */
    public final int kind;
    /**
     * Captured operands are stored as Object and cast inside a, so an operand of the wrong type
     * for the kind fails with ClassCastException only when a is called, not at construction.
     */
    public final Object first;
    public final Object second;

    /**
     * The parameter order is first, second, kind, unlike the field order; callers must keep to it.
     */
    public AudioDelayProcessor(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object a(Object obj) {
        // The catch covers every branch, so a ClassCastException from a mismatched operand and a
        // checked exception from a callee both reach the caller unwrapped.
        try {
            int kind = this.kind;
            // Only case 6 reads this, as the sign it uses when velocity.b is false.
            float positiveSign = 1.0F;
            switch (kind) {
                case 0:
                    {
                        // Ignores obj, forwards the captured request to dispatcher.b and returns
                        // the shared unit value.
                        c0.i_2 dispatcher = (c0.i_2) first;
                        c0.j_2 request = (c0.j_2) second;
                        dispatcher.b(request);
                        return ue.x_2.a;
                    }
                case 1:
                    {
                        n1.j_2 paintState = (n1.j_2) first;
                        n1.w_2 pathWrapper = (n1.w_2) second;
                        f2.h0_2 drawScope = (f2.h0_2) obj;
                        // Calls b on the draw scope before f0, so whatever b does happens first;
                        // the trailing 0, null and 60 are fixed arguments to f0.
                        drawScope.b();
                        p1.e_2.f0(drawScope, paintState, pathWrapper, 0.0F, null, 60);
                        return ue.x_2.a;
                    }
                case 2:
                    {
                        n1.a0_2 pathHolder = (n1.a0_2) first;
                        n1.w_2 paintState2 = (n1.w_2) second;
                        f2.h0_2 drawScope2 = (f2.h0_2) obj;
                        drawScope2.b();
                        // Same sequence as case 1, except that the first drawing operand is read
                        // from pathHolder.e at call time, so a later change to that field is
                        // picked up.
                        p1.e_2.f0(drawScope2, pathHolder.e, paintState2, 0.0F, null, 60);
                        return ue.x_2.a;
                    }
                case 3:
                    {
                        // Like case 0, but forwards a c0.h_2 value; obj is ignored.
                        c0.i_2 dispatcher2 = (c0.i_2) first;
                        c0.h_2 listener = (c0.h_2) second;
                        dispatcher2.b(listener);
                        return ue.x_2.a;
                    }
                case 4:
                    {
                        b0.a_2 controller = (b0.a_2) first;
                        b0.g_2 token = (b0.g_2) second;
                        // Passes token to the k method of the controller's a field; obj is
                        // ignored.
                        controller.a.k(token);
                        return ue.x_2.a;
                    }
                case 5:
                    {
                        p0.x1_2 scrollState = (p0.x1_2) first;
                        b0.k0_2 dragState = (b0.k0_2) second;
                        long packedValue = ((b0.v_2) obj).a;
                        long scaled;
                        // The h0 flag selects -1 instead of 1 as the second argument to m1.b_2.f;
                        // the two settings differ only in that factor.
                        if (dragState.h0) {
                            scaled = m1.b_2.f(packedValue, -1.0F);
                        } else {
                            scaled = m1.b_2.f(packedValue, 1.0F);
                        }
                        b0.h1_2 orientation = dragState.d0;
                        b0.h0_2 defaults = b0.i0_2.a;
                        // Vertical takes the low 32 bits, horizontal the high 32 bits
                        float intBitsToFloat = Float.intBitsToFloat((int) (orientation == b0.h1_2.Vertical ? scaled & 0xffffffffL
                                : scaled >> 32));
                        // The chosen 32 bits are reinterpreted as float bits by
                        // Float.intBitsToFloat, not converted numerically, and that float is
                        // passed to scrollState.a.a.
                        scrollState.a.a(intBitsToFloat);
                        return ue.x_2.a;
                    }
                case 6:
                    {
                        c2_2 dragScope = (c2_2) first;
                        e2_2 dragDetails = (e2_2) second;
                        b0.v_2 velocity = (b0.v_2) obj;
                        // A true velocity.b gives -1; otherwise positiveSign, which is 1, is used.
                        float sign = velocity.b ? -1.0F : positiveSign;
                        long packed = velocity.a;
                        // Horizontal selects m1.b_2.a with 1 and any other orientation selects it
                        // with 2; that result and the sign go through m1.b_2.f to dragScope.a,
                        // whose first argument is 1.
                        dragScope.a(1, m1.b_2.f(dragDetails.d == b0.h1_2.Horizontal ? m1.b_2.a(1, packed) : m1.b_2.a(2, packed), sign));
                        return ue.x_2.a;
                    }
                case 7:
                    {
                        p2_2 accumulator = (p2_2) first;
                        jf.c_2 converter = (jf.c_2) second;
                        // Reads and zeroes the pending total before invoking converter, so the
                        // same amount is never delivered twice and anything added during the call
                        // starts from zero. The float is boxed because a takes Object. For
                        // example, e = 12.5 gives converter.a(12.5) and leaves e at 0.
                        float total = accumulator.e;
                        accumulator.e = 0.0F;
                        converter.a(total);
                        return ue.x_2.a;
                    }
                case 8:
                    {
                        e0.b0_2 selectionNode = (e0.b0_2) first;
                        d2.t0_2 canvas = (d2.t0_2) second;
                        d2.s0_2 layoutScope = (d2.s0_2) obj;
                        if (selectionNode.M) {
                            d2.s0_2.l(layoutScope, canvas, layoutScope.W(selectionNode.I), layoutScope.W(selectionNode.J));
                        } else {
                            d2.s0_2.i(layoutScope, canvas, layoutScope.W(selectionNode.I), layoutScope.W(selectionNode.J));
                        }
                        return ue.x_2.a;
                    }
                case 9:
                    {
                        h0.d_2 session = (h0.d_2) first;
                        h0.e_2 sink = (h0.e_2) second;
                        ue.x_2 unit = ue.x_2.a;
                        // Cancels and forgets session.I before resuming the waiting continuation
                        // with unit. Clearing both fields makes a second call skip the cancel and
                        // the resume instead of repeating them.
                        n2.d_2 cancellable = session.I;
                        if (cancellable != null) {
                            cancellable.b();
                        }
                        session.I = null;
                        wf.c1_2 continuation = sink.b;
                        if (continuation != null) {
                            continuation.R(unit);
                        }
                        sink.b = null;
                        return unit;
                    }
                case 10:
                    {
                        h0.n0 registry = (h0.n0) first;
                        Object entry = second;
                        // Registers entry with registry.w first, then returns a g2.i0_2 built from
                        // the same pair with 2 as its last argument, rather than the unit value.
                        registry.w.i(entry);
                        return new g2.i0_2(registry, entry, 2);
                    }
                case 11:
                    {
                        d1.g_2 holder = (d1.g_2) first;
                        d1.e_2 key = (d1.e_2) second;
                        Map map = (Map) obj;
                        // Builds an h0.n0, the same type that case 10 captures as its registry,
                        // from holder, the incoming map and key.
                        return new h0.n0(holder, map, key);
                    }
                case 12:
                    {
                        wf.c1_2 subject = (wf.j1_2) first;
                        yf.r_2 callbacks = (yf.r_2) second;
                        h9.c_2 event = (h9.c_2) obj;
                        // Calls f(null) on the subject before passing the event to callbacks;
                        // callbacks is cast to yf.q_2 because k is called through that type.
                        subject.f(null);
                        ((yf.q_2) callbacks).k(event);
                        return ue.x_2.a;
                    }
                case 13:
                    // Delegates entirely to the static WebChromeClientImpl.j and returns its
                    // result.
                    return WebChromeClientProxyApi.WebChromeClientImpl.j((WebChromeClientProxyApi.WebChromeClientImpl) first,
                            (JsPromptResult) second, (ResultCompat) obj);
                case 14:
                    {
                        l9.c_2 tagInsertion = (l9.c_2) first;
                        l9.a_2 tagInsertionArgs = (l9.a_2) second;
                        g8.a_2 connection = (g8.a_2) obj;
                        // Cases 14 to 17, 20 and 22 share one shape: the captured object's b
                        // member runs c with the connection and the captured arguments, and unit
                        // is returned.
                        tagInsertion.b.c(connection, tagInsertionArgs);
                        return ue.x_2.a;
                    }
                case 15:
                    {
                        l9.e_2 prefsInsertion = (l9.e_2) first;
                        l9.d_2 prefsInsertionArgs = (l9.d_2) second;
                        g8.a_2 connection2 = (g8.a_2) obj;
                        prefsInsertion.b.c(connection2, prefsInsertionArgs);
                        return ue.x_2.a;
                    }
                case 16:
                    {
                        l9.i_2 dependencyInsertion = (l9.i_2) first;
                        l9.g_2 dependencyInsertionArgs = (l9.g_2) second;
                        g8.a_2 connection3 = (g8.a_2) obj;
                        dependencyInsertion.b.c(connection3, dependencyInsertionArgs);
                        return ue.x_2.a;
                    }
                case 17:
                    {
                        l9.l progressDeletion = (l9.l) first;
                        l9.k_2 progressDeletionArgs = (l9.k_2) second;
                        g8.a_2 connection4 = (g8.a_2) obj;
                        progressDeletion.b.c(connection4, progressDeletionArgs);
                        return ue.x_2.a;
                    }
                case 18:
                    {
                        String str = (String) first;
                        l9.t_2 workSpecDao = (l9.t_2) second;
                        g8.a_2 connection5 = (g8.a_2) obj;
                        // Binds the tag as parameter 1; the subquery limits rows to workspec ids
                        // that appear in worktag with that tag.
                        g8.c_2 prepare = connection5.W("SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN\n            (SELECT work_spec_id FROM worktag WHERE tag=?)");
                        ArrayList arrayList;
                        try {
                            prepare.t(1, str);
                            v.e_2 arrayMap = new v.e_2(0);
                            v.e_2 arrayMap2 = new v.e_2(0);
                            // The first pass only collects ids from column 0, giving each distinct
                            // id an empty list in both maps; a repeated id keeps its first list.
                            while (prepare.S()) {
                                String text = prepare.E(0);
                                if (!arrayMap.containsKey(text)) {
                                    arrayMap.put(text, new ArrayList<>());
                                }
                                String text2 = prepare.E(0);
                                if (!arrayMap2.containsKey(text2)) {
                                    arrayMap2.put(text2, new ArrayList<>());
                                }
                            }
                            // Rewinds the statement so the second loop sees the same rows again.
                            // The two DAO calls in between fill the per-id lists before they are
                            // attached to the results.
                            prepare.reset();
                            workSpecDao.b(connection5, arrayMap);
                            workSpecDao.a(connection5, arrayMap2);
                            arrayList = new ArrayList<>();
                            while (prepare.S()) {
                                String text3 = prepare.E(0);
                                // Column indexes follow the SELECT list, with 0 as id and 22 as
                                // stop_reason. State, backoff policy and network type are stored
                                // as ints and mapped through a.a_2 helpers.
                                d9.m0_2 workState = a.a_2.B((int) prepare.getLong(1));
                                byte[] blob = prepare.getBlob(2);
                                d9.i_2 defaultOutput = d9.i_2.b;
                                d9.i_2 fromBlob = q8.a_2.v(blob);
                                int runAttemptCount = (int) prepare.getLong(3);
                                int generation = (int) prepare.getLong(4);
                                long initialDelay = prepare.getLong(14);
                                long intervalDuration = prepare.getLong(15);
                                long flexDuration = prepare.getLong(16);
                                d9.a_2 backoffPolicy = a.a_2.y((int) prepare.getLong(17));
                                long backoffDelayDuration = prepare.getLong(18);
                                long lastEnqueueTime = prepare.getLong(19);
                                int periodCount = (int) prepare.getLong(20);
                                long nextScheduleTimeOverride = prepare.getLong(21);
                                int stopReason = (int) prepare.getLong(22);
                                d9.z_2 networkType = a.a_2.z((int) prepare.getLong(5));
                                m9.h_2 networkRequest = a.a_2.S(prepare.getBlob(6));
                                // Each requires column is stored as an integer, and any nonzero
                                // value counts as true.
                                boolean requiresCharging = (int) prepare.getLong(7) != 0;
                                boolean requiresDeviceIdle = (int) prepare.getLong(8) != 0;
                                boolean requiresBatteryNotLow = (int) prepare.getLong(9) != 0;
                                boolean requiresStorageNotLow = (int) prepare.getLong(10) != 0;
                                long triggerContentUpdateDelay = prepare.getLong(11);
                                long triggerMaxContentDelay = prepare.getLong(12);
                                LinkedHashSet contentUriTriggers = a.a_2.e(prepare.getBlob(13));
                                d9.e_2 constraints = new d9.e_2(networkRequest, networkType, requiresCharging, requiresDeviceIdle,
                                        requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay,
                                        triggerMaxContentDelay, contentUriTriggers);
                                // Looks up, for this row's id, the lists the DAO calls filled;
                                // every id already got an entry in the first pass.
                                Object value = ve.x_2.N(prepare.E(0), arrayMap);
                                List list = (List) value;
                                Object value2 = ve.x_2.N(prepare.E(0), arrayMap2);
                                List list2 = (List) value2;
                                arrayList.add(new l9.o_2(text3, workState, fromBlob, initialDelay, intervalDuration, flexDuration,
                                        constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime,
                                        periodCount, generation, nextScheduleTimeOverride, stopReason, list, list2));
                            }
                        } finally {
                            // Closes the statement on every exit path. When no rows match, the
                            // returned list is empty.
                            prepare.close();
                        }
                        return arrayList;
                    }
                case 19:
                    {
                        d9.m0_2 workState2 = (d9.m0_2) first;
                        String str3 = (String) second;
                        g8.a_2 connection6 = (g8.a_2) obj;
                        g8.c_2 prepare2 = connection6.W("UPDATE workspec SET state=? WHERE id=?");
                        int changes;
                        try {
                            // The state is converted by a.a_2.L and bound at index 1, the id is
                            // bound at index 2, and S runs the update once.
                            prepare2.c(1, a.a_2.L(workState2));
                            prepare2.t(2, str3);
                            prepare2.S();
                            // The int from sh.b_2.r on this connection is taken before the
                            // statement closes and is returned boxed, unlike the unit value most
                            // kinds return.
                            changes = sh.b_2.r(connection6);
                        } finally {
                            prepare2.close();
                        }
                        return changes;
                    }
                case 20:
                    {
                        l9.t_2 workSpecDao2 = (l9.t_2) first;
                        l9.p_2 workSpecUpdate = (l9.p_2) second;
                        g8.a_2 connection7 = (g8.a_2) obj;
                        workSpecDao2.b.c(connection7, workSpecUpdate);
                        return ue.x_2.a;
                    }
                case 21:
                    {
                        d9.i_2 workOutput2 = (d9.i_2) first;
                        String str4 = (String) second;
                        g8.a_2 connection8 = (g8.a_2) obj;
                        g8.c_2 prepare3 = connection8.W("UPDATE workspec SET output=? WHERE id=?");
                        try {
                            d9.i_2 defaultOutput = d9.i_2.b;
                            // Here d takes the value first and the index second. The output is
                            // serialized by q8.a_2.V and bound to parameter 1, and the id to
                            // parameter 2.
                            prepare3.d(q8.a_2.V(workOutput2), 1);
                            prepare3.t(2, str4);
                            prepare3.S();
                        } finally {
                            prepare3.close();
                        }
                        return ue.x_2.a;
                    }
                case 22:
                    {
                        l9.v_2 systemIdDao = (l9.v_2) first;
                        l9.u_2 systemIdArgs = (l9.u_2) second;
                        g8.a_2 connection9 = (g8.a_2) obj;
                        systemIdDao.b.c(connection9, systemIdArgs);
                        return ue.x_2.a;
                    }
                case 23:
                    {
                        s0.w_2 completable = (s0.w_2) first;
                        v.h0_2 callback = (v.h0_2) second;
                        // Completes with obj first, then passes the same obj to the optional
                        // callback; a null callback only skips the second step.
                        completable.A(obj);
                        if (callback != null) {
                            callback.a(obj);
                        }
                        return ue.x_2.a;
                    }
                case 24:
                    {
                        s0.p1_2 jobState = (s0.p1_2) first;
                        Throwable failure = (Throwable) second;
                        Throwable cause = (Throwable) obj;
                        // Holding the lock on jobState.c makes the failure write and the state
                        // change a single step for other holders of that lock.
                        synchronized (jobState.c) {
                            if (failure != null) {
                                // A cause that is null or a CancellationException leaves failure
                                // untouched; any other cause is combined into failure through
                                // mf.a_2.d.
                                if (cause != null) {
                                    // cancellations are not attached as suppressed causes
                                    if (cause instanceof CancellationException) {
                                        cause = null;
                                    }
                                    if (cause != null) {
                                        mf.a_2.d(failure, cause);
                                    }
                                }
                            } else {
                                failure = null;
                            }
                            // The state always ends at ShutDown, whether or not a failure was
                            // recorded.
                            jobState.e = failure;
                            zf.s0_2 stateFlow = jobState.u;
                            s0.m1_2 shutDown = s0.m1_2.ShutDown;
                            stateFlow.g(null, shutDown);
                        }
                        return ue.x_2.a;
                    }
                case 25:
                    {
                        List list2 = (List) first;
                        jf.c_2 converter2 = (jf.c_2) second;
                        g0.f_2 lazyRowScope = (g0.f_2) obj;
                        // Each call builds fresh providers over the captured list; the key
                        // provider, content type provider and item content all share list2, and
                        // the item content also gets converter2.
                        KeyPool keyPool = new KeyPool(10);
                        int size = list2.size();
                        da.f_2 keyProvider = new da.f_2(keyPool, list2, 4);
                        e1.a_2 contentTypeProvider = new e1.a_2(list2, 3);
                        ReportItemContent reportItemContent = new ReportItemContent(list2, converter2);
                        a1.i_2 composableLambda = new a1.i_2(802480018, true, reportItemContent);
                        com.google.android.gms.internal.cast.h0_2 intervals = lazyRowScope.a;
                        a1.q_2 interval = new a1.q_2(keyProvider, contentTypeProvider, composableLambda);
                        // A negative size is reported through d0.a_2.a, and a size of zero adds no
                        // interval.
                        if (size < 0) {
                            d0.a_2.a("size should be >=0");
                        }
                        if (size != 0) {
                            // Each new range starts at the running total v_3, which then grows by
                            // size, so ranges stay contiguous. With v_3 at 5 and three items, the
                            // range starts at 5 and v_3 becomes 8.
                            h0.i_2 range = new h0.i_2(intervals.v_3, size, interval);
                            intervals.v_3 += size;
                            ((u0.e_2) intervals.w).c(range);
                        }
                        return ue.x_2.a;
                    }
                default:
                    {
                        xf.d_2 scheduler = (xf.d_2) first;
                        ec.v_2 task = (ec.v_2) second;
                        // Removes any pending runs of task from scheduler.w, so a post that has
                        // not yet run is dropped.
                        scheduler.w.removeCallbacks(task);
                        return ue.x_2.a;
                    }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
