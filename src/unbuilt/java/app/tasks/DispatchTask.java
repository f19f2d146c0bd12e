/*
 * Runs one of many unrelated small jobs on whatever thread executes it. Each job is selected by
 * the integer kind and uses a target object cast to the type that kind expects. Callers post an
 * instance to a handler or executor, and run does the selected work there. Some jobs take the
 * target's lock before touching shared state: the bandwidth estimator, the preferences queue and
 * the emoji loader. The convenience constructors fix the kind themselves, so the target type and
 * the branch always match for them.
 */
package app.tasks;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ryanheise.audioservice.AudioService;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.platform.PlatformViewsController;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import analytics.AnalyticsEvent;
import app.media.util.PendingCounter;
import app.media.util.PlaybackController;
import app.media.util.PlayerListeners;
import app.util.BandwidthEstimator;
import app.util.NetworkTypeListener;
import app.util.SampleWindow;
import app.watchnext.TextUtil;
import async.TaskHandle;
import audio.AudioCapabilitiesWatcher;
import audio.AudioSinkState;
import base.PlatformHelper;
import callbacks.LoadCallback;
import channels.UnsupportedCallHandler;
import collections.IntKeyMap;
import common.TaskWrapper;
import concurrent.PairTask;
import connectivity.ConnectivityStreamHandler;
import coroutine.CaptureEventKind;
import coroutine.CaptureSession;
import emoji.FontMetadataLoader;
import events.ListenerEvent;
import files.BufferMapper;
import fontprovider.FontProviderHelper;
import fonts.FontInfo;
import jobs.QueuedAction;
import layout.ComposeHostView;
import layout.LayoutOwner;
import player.EventOutput;
import player.PlaybackFailure;
import player.PlayerHost;
import player.QueuedMessage;
import queue.TaskState;
import recreate.RecreationCallbacks;
import recreate.RecreationHelper;
import registry.Registration;
import sound.AudioManagerProvider;
import storage.PreferencesQueue;
import text.Strings;
import tracing.TraceHelper;
import typeface.TypefaceSupport;
import ui.DeferredAction;
import ui.SerialRunner;
import work.SessionAction;
import work.SessionTask;

/**
 * The target is cast inside run, so a mismatched kind and target pairing shows up only when the
 * task runs, as a ClassCastException.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // The default label sits among the cases but still catches only kinds that no case lists;
        // every value from 0 to 28 has its own case.
        switch (kind) {
            case 3:
                PlayerListeners listeners = (PlayerListeners) target;
                // Flushes the queued listener callbacks held by the target.
                listeners.callbacks.flush();
                break;

            case 0: {
                // The listener is held weakly; once it has been collected the task does nothing,
                // so a pending task does not keep the listener alive.
                WeakExecutorHolder holder = (WeakExecutorHolder) target;
                NetworkTypeListener listener = (NetworkTypeListener) holder.ref.get();
                if (listener != null) {
                    int network = holder.owner.getNetworkType();
                    BandwidthEstimator monitor = listener.meter;
                    // All reads and writes of the estimator's fields happen under its monitor,
                    // because transfer callbacks on other threads update the same counters.
                    synchronized (monitor) {
                        int cachedNetwork = monitor.networkType;
                        // A reset happens only when no type was recorded yet, or when the
                        // estimator resets on type changes, and then only if the type changed or
                        // no country code is known.
                        if (cachedNetwork == 0 || monitor.resetOnNetworkTypeChange) {
                            if (cachedNetwork != network || monitor.countryCode == null) {
                                monitor.networkType = network;
                                // For network types 0, 1 and 8 only the new type is recorded; the
                                // estimate and sample counters are left as they are.
                                if (network != 1 && network != 0 && network != 8) {
                                    if (monitor.countryCode == null) {
                                        Context context = monitor.context;
                                        String deviceInfo = ControllerSlot.deviceInfo;
                                        String country;
                                        if (context != null) {
                                            // The country comes from the network's ISO code when
                                            // the telephony service returns a non-empty one, and
                                            // otherwise from the default locale, always
                                            // uppercased.
                                            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
                                            if (tm != null) {
                                                String networkCountryIso = tm.getNetworkCountryIso();
                                                if (!TextUtils.isEmpty(networkCountryIso)) {
                                                    country = TextUtil.toUpperInvariant(networkCountryIso);
                                                } else {
                                                    country = TextUtil.toUpperInvariant(Locale.getDefault().getCountry());
                                                }
                                            } else {
                                                country = TextUtil.toUpperInvariant(Locale.getDefault().getCountry());
                                            }
                                        } else {
                                            country = TextUtil.toUpperInvariant(Locale.getDefault().getCountry());
                                        }
                                        monitor.countryCode = country;
                                    }
                                    // The initial estimate depends on the new network type, and is
                                    // published with the pending sample before the counters are
                                    // cleared.
                                    monitor.bitrateEstimate = monitor.getInitialBitrateEstimate(network);
                                    monitor.clock.getClass();
                                    long now = SystemClock.elapsedRealtime();
                                    int duration = 0;
                                    if (monitor.streamCount > 0) {
                                        // Elapsed time counts only while at least one stream is
                                        // active; for example, with streamCount 2,
                                        // sampleStartTimeMs 1000 and now 1600 the reported
                                        // duration is 600, and with no streams it is 0.
                                        duration = (int) (now - monitor.sampleStartTimeMs);
                                    }
                                    monitor.maybeNotifyBandwidthSample(duration, monitor.sampleBytesTransferred, monitor.bitrateEstimate);
                                    monitor.sampleStartTimeMs = now;
                                    monitor.sampleBytesTransferred = 0;
                                    monitor.totalBytesTransferred = 0;
                                    monitor.totalElapsedTimeMs = 0;
                                    // The sliding window is emptied so that samples taken on the
                                    // old network do not weigh on estimates for the new one.
                                    SampleWindow window = monitor.slidingWindow;
                                    window.samples.clear();
                                    window.currentSortOrder = -1;
                                    window.nextSampleIndex = 0;
                                    window.totalWeight = 0;
                                }
                            }
                        }
                    }
                }
                break;
            }

            case 1: {
                com.google.firebase.messaging.s_2 registration = ((com.google.firebase.messaging.r_2) ((Map.Entry) target)
                        .getKey()).a;
                if (registration.b()) {
                    FirebaseMessaging messaging = (FirebaseMessaging) registration.e;
                    TaskWrapper shared = FirebaseMessaging.n;
                    messaging.l();
                }
                break;
            }

            case 2: {
                androidx.lifecycle.k0_2 receiver = (androidx.lifecycle.k0_2) target;
                androidx.lifecycle.w_2 lifecycle = receiver.z;
                // ON_STOP is sent only once the pause has been recorded in the flag set just
                // above, so in this path a pause is always dispatched before a stop.
                if (receiver.v == 0) {
                    receiver.w = true;
                    lifecycle.f(androidx.lifecycle.n_2.ON_PAUSE);
                }
                if (receiver.u == 0 && receiver.w) {
                    lifecycle.f(androidx.lifecycle.n_2.ON_STOP);
                    receiver.x = true;
                }
                break;
            }

            case 4:
                PendingCounter p = (PendingCounter) target;
                // Marks one posted task as done by decrementing the target's pending count.
                p.pendingCount--;
                break;

            case 5:
                PlaybackController q = (PlaybackController) target;
                PlaybackController.refresh(q);
                break;

            case 6: {
                ce.i_2 cb = (ce.i_2) target;
                cb.a.notImplemented();
                break;
            }

            case 7: {
                PreferencesQueue d = (PreferencesQueue) target;
                ArrayDeque<String> dq = (ArrayDeque<String>) d.queue;
                // The queue's lock is held while it is serialized, so items added concurrently
                // cannot appear half-written in the saved string.
                synchronized (dq) {
                    SharedPreferences prefs = (SharedPreferences) d.preferences;
                    String key = (String) d.queueName;
                    StringBuilder sb = new StringBuilder();
                    // A separator follows every item, the last included; for example, items a and
                    // b with separator "," are saved as "a,b,". apply() then writes the result
                    // asynchronously.
                    Iterator<String> it = dq.iterator();
                    while (it.hasNext()) {
                        String item = it.next();
                        sb.append(item);
                        sb.append((String) d.itemSeparator);
                    }
                    prefs.edit().putString(key, sb.toString()).apply();
                }
                break;
            }

            case 8: {
                com.google.firebase.messaging.l0_2 j = (com.google.firebase.messaging.l0_2) target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + j.a.getAction() + " finishing.");
                j.b.d(null);
                break;
            }

            case 9: {
                d6.l holder = (d6.l) target;
                Surface surface = holder.B;
                if (surface != null) {
                    // Every listener's video output is cleared before the surface is released, so
                    // nothing keeps drawing into a released surface.
                    for (EventOutput eventOutput : (CopyOnWriteArrayList<EventOutput>) holder.u) {
                        eventOutput.owner.setVideoOutput(null);
                    }
                }
                SurfaceTexture surfaceTexture = holder.A;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Clearing both fields makes a repeated run a no-op, since both releases are
                // guarded by null checks.
                holder.A = null;
                holder.B = null;
                break;
            }

            case 10: {
                TaskHandle task = (TaskHandle) target;
                if (task != null) {
                    task.cancel(null);
                }
                break;
            }

            case 11: {
                DeferredAction m = (DeferredAction) target;
                Runnable r = m.pending;
                // The pending action runs once and is then cleared; if it throws, the field is not
                // cleared and it stays pending.
                if (r != null) {
                    r.run();
                    m.pending = null;
                }
                break;
            }

            case 12:
                SerialRunner runner = (SerialRunner) target;
                SerialRunner.drain(runner);
                break;

            case 13: {
                AudioService r = (AudioService) target;
                AudioService service = AudioService.R;
                if (r.N) {
                    NotificationManager nm = (NotificationManager) r.getSystemService("notification");
                    nm.notify(1124, r.g());
                }
                break;
            }

            case 14: {
                SessionTask task = (SessionTask) target;
                task.executor.submit(new SessionAction(task, 5), true);
                break;
            }

            case 15: {
                TaskState taskState = (TaskState) target;
                ArrayList queue = taskState.pendingActions;
                // Actions run in FIFO order until the queue empties or a failure is recorded. Each
                // action is removed only after it returns, so one that throws stays at the head;
                // for example, with three queued actions and the second setting failure, the third
                // is left in the queue.
                while (!queue.isEmpty() && taskState.failure == null) {
                    QueuedAction action = (QueuedAction) queue.get(0);
                    action.runnable.run();
                    queue.remove(0);
                }
                break;
            }

            case 16: {
                ComposeHostView view = (ComposeHostView) target;
                Trace.beginSection("measureAndLayout");
                try {
                    // Layout runs before the semantics check, so the check sees the tree as it is
                    // after the latest layout; each trace section is closed in finally even if its
                    // step throws.
                    view.layoutDelegate.measureAndLayout(true);
                } finally {
                    Trace.endSection();
                }
                Trace.beginSection("checkForSemanticsChanges");
                try {
                    view.checkForSemanticsChanges();
                } finally {
                    Trace.endSection();
                }
                // Clearing the flag lets a new semantics check be scheduled.
                view.semanticsCheckPending = false;
                break;
            }

            case 17: {
                g5.i0_2 e = (g5.i0_2) target;
                a5.d_2 item = e.W;
                Context appCtx = e.y;
                String tag = ControllerSlot.deviceInfo;
                // A result of -1 from the audio manager is stored and sent on as 0.
                int sessionId = AudioManagerProvider.getAudioManager(appCtx).generateAudioSessionId();
                if (sessionId == -1) {
                    sessionId = 0;
                }
                item.getClass();
                Object internalId;
                Looper loop = Looper.myLooper();
                // The stored id is read from whichever of the two handler loopers the caller is
                // on; checkState requires it to be one of them.
                if (loop == ((Handler2) item.c).handler.getLooper()) {
                    internalId = item.e;
                } else {
                    PlatformHelper.checkState(loop == ((Handler2) item.b).handler.getLooper());
                    internalId = item.f;
                }
                // If the id has not changed, nothing is updated or posted.
                if (((Integer) internalId).intValue() == sessionId) {
                    break;
                }
                Integer value = sessionId;
                item.f = value;
                StateUpdateTask update = new StateUpdateTask(item, value, 0);
                Handler2 h = (Handler2) item.c;
                // The update is posted only while that handler's thread is alive, so no message
                // goes to a looper that has already died.
                if (h.handler.getLooper().getThread().isAlive()) {
                    h.post(update);
                }
                e.p1(1, 10, sessionId);
                e.p1(2, 10, sessionId);
                break;
            }

            case 22: {
                ConnectivityStreamHandler streamHandler = (ConnectivityStreamHandler) target;
                EventChannel.EventSink sink = streamHandler.eventSink;
                ConnectivityManager cm = (ConnectivityManager) streamHandler.connectivity.manager;
                // Sends the capabilities of the currently active network to the Flutter event sink
                // each time this runs.
                sink.success(TaskWrapper.describeCapabilities(cm.getNetworkCapabilities(cm.getActiveNetwork())));
                break;
            }

            case 26: {
                ListenerRegistry handler = (ListenerRegistry) target;
                // The event is sent only when running on the registry's own thread; from any other
                // thread the task does nothing.
                if (Thread.currentThread() == handler.thread) {
                    handler.sendEvent(-1, new ListenerEvent(12));
                }
                break;
            }

            case 27: {
                AudioSinkState sinkState = (AudioSinkState) target;
                // Idle time is in microseconds, so the track is reset only after at least 300000
                // µs of idleness, and the counter then starts again from 0.
                if (sinkState.idleTimeUs >= 300000) {
                    sinkState.trackHolder.reset();
                    sinkState.idleTimeUs = 0L;
                }
                break;
            }

            case 23: {
                // Computes content-capture changes: layout is brought up to date, then a disappear
                // event is queued for every previously seen id that is now absent, then appear
                // events are sent from the current root compared with the previous root. After
                // that the snapshot is updated and the events flushed.
                CaptureSession s = (CaptureSession) target;
                if (s.isEnabled()) {
                    Trace.beginSection("ContentCapture:changeChecker");
                    try {
                        LayoutOwner owner = s.owner;
                        owner.measureAndLayout(true);
                        IntKeyMap ids = s.previousIds;
                        long[] meta = ids.metadata;
                        // length is the index of the last metadata group; a map whose metadata has
                        // fewer than two entries is skipped altogether.
                        int length = meta.length - 2;
                        if (length >= 0) {
                            int index = 0;
                            while (true) {
                                long group = meta[index];
                                // A group that fails this mask test holds at least one occupied
                                // slot and is scanned byte by byte; any other group is skipped
                                // whole.
                                if (((~(group << 7)) & group & (-9187201950435737472L)) != (-9187201950435737472L)) {
                                    // Every group has 8 slots except the last one scanned; for
                                    // example, with length 3, index 0 gives ~(-3) = 2, which
                                    // shifts to 0 and gives 8, while index 3 gives ~0 = -1, which
                                    // shifts to 1 and gives 7.
                                    int groupSize = 8 - ((~(index - length)) >>> 31);
                                    for (int slot = 0; slot < groupSize; slot++) {
                                        // A control byte below 128 marks an occupied slot whose
                                        // key is checked against the current nodes.
                                        if (((255 & group) < 128)) {
                                            int absentRef = ids.keys[(index << 3) + slot];
                                            if (!s.currentNodes().containsKey(absentRef)) {
                                                i1.e_2 notice = new i1.e_2(absentRef, s.eventTime, CaptureEventKind.VIEW_DISAPPEAR, null);
                                                s.pendingEvents.add(notice);
                                                s.eventChannel.post(ue.x_2.a);
                                            }
                                        }
                                        group >>= 8;
                                    }
                                    if (groupSize != 8) {
                                        break;
                                    }
                                }
                                if (index == length) {
                                    break;
                                }
                                index++;
                            }
                        }
                        Trace.beginSection("ContentCapture:sendAppearEvents");
                        try {
                            s.sendAppearEvents(owner.getSemanticsOwner().getRootNode(), s.previousRoot);
                        } catch (Throwable th3) {
                            // Each trace section is ended on both the normal path and the throwing
                            // path, so the begin and end calls stay balanced.
                            Trace.endSection();
                            throw th3;
                        }
                        Trace.endSection();
                        s.updateSnapshot(s.currentNodes());
                        s.flushEvents();
                        // Clearing the flag allows the next change check to be scheduled.
                        s.checkScheduled = false;
                    } catch (Throwable th4) {
                        Trace.endSection();
                        throw th4;
                    }
                    Trace.endSection();
                }
                break;
            }

            case 19: {
                PlaybackFailure ex;
                QueuedMessage message = (QueuedMessage) target;
                try {
                    synchronized (message) {
                    }
                    try {
                        // The message is marked processed in finally, so it is marked even when
                        // handleMessage throws.
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        message.markAsProcessed(true);
                    }
                    break;
                } catch (PlaybackFailure failure) {
                    ex = failure;
                }
                // A PlaybackFailure from delivery is logged and rethrown unchecked, so it surfaces
                // on this external thread.
                Logger2.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", ex);
                throw new RuntimeException(ex);
            }

            case 18: {
                h5.j_2 ac2 = ((PlayerHost) target).analytics;
                ac2.q(ac2.l(), 1034, new AnalyticsEvent(5));
                break;
            }

            case 20: {
                Activity activity = (Activity) target;
                // Nothing is done for an activity that is already finishing.
                if (!activity.isFinishing()) {
                    Handler handler = RecreationHelper.mainHandler;
                    Method method = RecreationHelper.requestRelaunchMethod;
                    int sdk = Build.VERSION.SDK_INT;
                    // From SDK 28 a plain recreate is used; below that, a reflective relaunch is
                    // tried when the needed reflected members were found.
                    if (sdk >= 28) {
                        activity.recreate();
                    } else {
                        // On SDK 26 and 27 the relaunch method is also required; on other older
                        // SDKs recreate is used together with the reflected token and lifecycle
                        // callbacks.
                        if (((sdk != 26 && sdk != 27) || method != null)
                                && (RecreationHelper.performStopThreeArgs != null || RecreationHelper.performStopTwoArgs != null)) {
                            try {
                                Object token = RecreationHelper.tokenField.get(activity);
                                if (token != null) {
                                    Object instance = RecreationHelper.mainThreadField.get(activity);
                                    if (instance != null) {
                                        Application application = activity.getApplication();
                                        RecreationCallbacks callback = new RecreationCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callback);
                                        // The lifecycle callback is registered before the
                                        // relaunch, and the task posted after it in finally, kind
                                        // 9 with the application and the callback, is queued even
                                        // if the relaunch throws.
                                        handler.post(new PairTask(callback, token, 8));
                                        try {
                                            boolean newApis = (sdk == 26 || sdk == 27);
                                            if (newApis) {
                                                int ord = 0;
                                                boolean off = false;
                                                method.invoke(instance, token, null, null, Integer.valueOf(ord), false, null, null, off, off);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            handler.post(new PairTask(application, callback, 9));
                                        }
                                        break;
                                    }
                                }
                            } catch (Throwable th7) {
                                // any failure falls back to a plain recreate below
                            }
                        }
                        // Reached when the reflected members are missing, when the token or thread
                        // instance is null, or when the reflective path throws, so the activity is
                        // still recreated.
                        activity.recreate();
                    }
                }
                break;
            }

            case 21: {
                h5.j_2 ac3 = (h5.j_2) target;
                ac3.q(ac3.l(), 1028, new AnalyticsEvent(13));
                ac3.f.d();
                break;
            }

            case 25: {
                AudioCapabilitiesWatcher watcher = (AudioCapabilitiesWatcher) target;
                watcher.refresh();
                break;
            }

            default: {
                PlatformViewsController c = (PlatformViewsController) target;
                PlatformViewsController.b(c);
                break;
            }

            case 24: {
                // Builds the emoji typeface and metadata, then reports the outcome to the loader's
                // callback.
                loadEmojiTypeface();
                break;
            }

            case 28: {
                UnsupportedCallHandler callHandler = (UnsupportedCallHandler) target;
                callHandler.result.notImplemented();
                break;
            }
        }
    }

    public DispatchTask(PlayerHost host, int kind) {
        // The int argument is ignored; this constructor always creates a kind 18 task that targets
        // the host.
        this.kind = 18;
        this.target = host;
    }

    public DispatchTask(PlayerHost host, QueuedMessage message) {
        // The host is not stored; the task targets the message and delivers it as kind 19.
        this.kind = 19;
        this.target = message;
    }

    public DispatchTask(Map.Entry entry, Registration registration) {
        // Only the entry is kept as the target; the registration argument is not stored.
        this.kind = 1;
        this.target = entry;
    }

    private final void loadEmojiTypeface() {
        try {
            FontMetadataLoader compat = (FontMetadataLoader) this.target;
            synchronized (compat.lock) {
                // If no callback is registered when the task starts, nothing is loaded.
                if (compat.callback == null) {
                    return;
                }
            }
            try {
                FontInfo res = compat.retrieveFontInfo();
                int code = res.resultCode;
                if (code == 2) {
                    synchronized (compat.lock) {
                    }
                }
                // Any non-zero result code ends up in the failure path below, where the callback
                // receives onFailed.
                if (code != 0) {
                    throw new RuntimeException("fetchFonts result is not OK. (" + code + ")");
                }
                int traceState = TraceHelper.state;
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                com.google.firebase.messaging.a0_2 repo;
                try {
                    FontProviderHelper factory = compat.fontProviderHelper;
                    Context ctx = compat.context;
                    factory.getClass();
                    FontInfo[] arr = new FontInfo[]{res};
                    PlatformHelper impl = TypefaceSupport.impl;
                    Trace.beginSection(Strings.traceLabel("TypefaceCompat.createFromFontInfo"));
                    Typeface face;
                    try {
                        face = impl.createFromFontInfo(ctx, arr, 0);
                    } finally {
                        Trace.endSection();
                    }
                    MappedByteBuffer buf = BufferMapper.mmap(compat.context, res.uri);
                    // Both the typeface and the memory-mapped font file are required; if either is
                    // missing, the load fails.
                    if (buf == null || face == null) {
                        throw new RuntimeException("Unable to open file.");
                    }
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    try {
                        repo = new com.google.firebase.messaging.a0_2(face, dh.a_2.z(buf));
                    } finally {
                        Trace.endSection();
                    }
                } finally {
                    Trace.endSection();
                }
                // The callback is read again under the lock, so one cleared during loading is not
                // notified; cleanUp runs after both success and failure.
                synchronized (compat.lock) {
                    LoadCallback load = compat.callback;
                    if (load != null) {
                        load.onLoaded(repo);
                    }
                }
                compat.cleanUp();
            } catch (Throwable ex) {
                synchronized (compat.lock) {
                    LoadCallback load2 = compat.callback;
                    if (load2 != null) {
                        load2.onFailed(ex);
                    }
                }
                compat.cleanUp();
            }
        } catch (Throwable th) {
            // Any throwable that escapes the inner handling is rethrown without wrapping, checked
            // exceptions included.
            throw rethrow(th);
        }
    }

    /**
     * Because T is inferred as an unchecked type at the call site, a checked throwable passes
     * through without being declared. The RuntimeException return type lets callers write throw
     * rethrow(th), so the compiler treats the call as ending the method.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
