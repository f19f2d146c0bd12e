/*
 * Runs one of many small deferred actions, chosen by an integer opcode and applied to a target and
 * an argument that each branch casts to the types it needs. The actions include transforming
 * shared state and posting a notification, detecting the connectivity type, passing on future
 * cancellation, releasing wake and Wi-Fi locks, wiring providers, configuring executor threads,
 * settling task results, relaying video and analytics events, swapping render surfaces, scheduling
 * bookkeeping and applying playback state updates. Opcodes 4 and 6 create a further instance with
 * opcode 5 or 7 and run it on a new thread. The runnable itself holds no mutable state; all shared
 * state lives in the target objects.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.metrics.TrackChangeEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.StrictMode;
import android.view.Surface;

import analytics.AnalyticsDispatcher;
import analytics.AnalyticsEventTime;
import analytics.MetricsReporter;

import async.ResultHolder;

import channels.ReplyTask;

import com.google.firebase.messaging.k_2;
import com.google.firebase.messaging.u_2;

import app.core2.TaggedHolder;

import components.LazyProvider;
import components.ProviderSet;
import components.SetHolder;

import core.Checks;
import core.ListenerEvent;
import core.ListenerRegistry;
import core.RegistryListener;

import decoding.CountersEvent;

import dispatch.EventHandler;

import executors.ExecutorResult;
import executors.ThreadConfig;

import futures.BaseFuture;
import futures.CancellableFuture;
import futures.CancelledState;
import futures.ChainedFuture;

import handlers.ProviderCallback;

import holders.ValueHolder;

import inject.ValueProvider;

import media.MediaTimeline;
import media.PeriodInfo;
import media.PlaybackChange;
import media.VideoDimensions;

import navigation.BackCallback;
import navigation.BackDispatcher;

import player.DecoderStats;
import player.FlatTimeline;
import player.PeriodPosition;
import player.PlaybackStateUpdate;
import player.PlayerEngine;
import player.PlayerListener;
import player.SourceHolderSnapshot;
import player.StateFunction;
import player.StateUpdate;
import player.VideoSizeEvent;

import scheduling.PendingTask;
import scheduling.TaskStatus;
import scheduling.TaskToken;

import session.PlayerSession;
import session.RunnableTask;
import session.SafeRunner;

import source.MediaPeriodKey;

import state.StateSnapshot;

import surfaces.SurfaceOwner;

import tasks.TaskSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import video.ListenerEntry;
import video.VideoEventRelay;
import video.VideoOutputListener;
import video.VideoSizeListener;

import wrappers.TaskWrapper;

/**
 * Each opcode needs its target and argument to have the types its branch casts to; a mismatched
 * pairing fails with ClassCastException only when run() executes, not at construction.
 */
public final class DispatchRunnable implements Runnable {
    public final int opcode;
    public final Object target;
    public final Object argument;

    /**
     * The parameter order (target, argument, opcode) differs from the field order, and the nested
     * constructions in cases 4 and 6 follow it.
     */
    public DispatchRunnable(Object target, Object argument, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        // Opcodes 0 to 28 have their own branches; any other value, including negative ones, falls
        // to the default branch, which treats the pair as a track change.
        switch (opcode) {
            case 0: {
                StateHolder holder = (StateHolder) target;
                // The transformed state is stored back into the holder before the notification is
                // built, so the posted NotifyRunnable (opcode 1) carries exactly the state the
                // holder now has.
                Object state = holder.state = ((StateFunction) argument).transform(holder.state);
                NotifyRunnable notify = new NotifyRunnable(holder, state, 1);
                LooperHandler looperHandler = (LooperHandler) holder.looperHandler;

                // Only post while the handler's thread is still running.
                if (looperHandler.handler.getLooper().getThread().isAlive()) {
                    // If the looper thread has died, the notification is dropped but the holder
                    // keeps the new state.
                    looperHandler.post(notify);
                }
                break;
            }
            case 1: {
                NetworkTypeMonitor monitor = (NetworkTypeMonitor) target;
                Context context = (Context) argument;
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // The receiver is built with opcode 0 and the monitor as its owner; case 2 relies
                // on a receiver's owner being a NetworkTypeMonitor.
                context.registerReceiver(new ConnectivityReceiver(monitor, 0), filter);
                break;
            }
            case 2: {
                ConnectivityReceiver receiver = (ConnectivityReceiver) target;
                Context context = (Context) argument;
                NetworkTypeMonitor monitor = (NetworkTypeMonitor) receiver.owner;
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");

                // networkType 0 is kept when there is no ConnectivityManager or the query throws;
                // hasNetworkInfo separates that from a query that succeeded with no active
                // network.
                int networkType = 0;
                NetworkInfo networkInfo = null;
                boolean hasNetworkInfo = false;
                if (connectivityManager != null) {
                    try {
                        networkInfo = connectivityManager.getActiveNetworkInfo();
                        hasNetworkInfo = true;
                    } catch (SecurityException exception) {
                        // Without permission the network type stays unknown.
                    }
                }
                if (hasNetworkInfo) {
                    if (networkInfo == null || !networkInfo.isConnected()) {
                        // A successful query with no active network, or a network that is not
                        // connected, yields 1 rather than 0.
                        networkType = 1;
                    } else {
                        int type = networkInfo.getType();
                        if (type == 1) {
                            networkType = 2;
                        } else if (type == 6) {
                            networkType = 5;
                        } else if (type == 9) {
                            networkType = 7;
                        } else if (type != 0 && type != 4 && type != 5) {
                            networkType = 8;
                        } else {
                            // Mobile connections are classified by their subtype.
                            switch (networkInfo.getSubtype()) {
                                case 1:
                                case 2:
                                    networkType = 3;
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 14:
                                case 15:
                                case 17:
                                    networkType = 4;
                                    break;
                                case 13:
                                    networkType = 5;
                                    break;
                                case 18:
                                    networkType = 2;
                                    break;
                                case 20:
                                    // Subtype 20 maps to 9 only from API 29 on; below that it
                                    // gives 0, the same value as an unknown result.
                                    networkType = Build.VERSION.SDK_INT >= 29 ? 9 : 0;
                                    break;
                                default:
                                    networkType = 6;
                                    break;
                            }
                        }
                    }
                }
                // From API 31 on, a result of 5 (reached by type 6 or by subtype 13) is not
                // reported here; the context and monitor go to NetworkTypeApi31.register instead,
                // and updateNetworkType is not called on this path.
                if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                    NetworkTypeApi31.register(context, monitor);
                } else {
                    monitor.updateNetworkType(networkType);
                }
                break;
            }
            case 3: {
                BaseFuture holder = (ChainedFuture) target;
                Future future = (CancellableFuture) argument;

                // If the future is already cancelled, ensure that it's correctly cancelled
                if (holder.value instanceof CancelledState) {
                    // cancel(false) asks the future to cancel without interrupting a thread that
                    // may be running it.
                    future.cancel(false);
                }
                break;
            }
            case 4: {
                LockHolder holder = (LockHolder) target;
                AtomicBoolean status = (AtomicBoolean) argument;
                ValueHolder manager = (ValueHolder) holder.manager;
                // The release runs on a fresh thread via opcode 5, so the calling thread never
                // blocks on the manager's lock or on the release call.
                if (status.get()) {
                    new Thread(new DispatchRunnable(manager, status, 5), "ExoPlayer:WakeLockManager").start();
                }
                break;
            }
            case 5: {
                ValueHolder manager = (ValueHolder) target;
                AtomicBoolean status = (AtomicBoolean) argument;
                // The flag is read again under the manager's lock, so a flag cleared between
                // scheduling and running skips the release; a null lock is skipped as well.
                synchronized (manager) {
                    if (status.get()) {
                        PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) manager.value;
                        if (wakeLock != null) {
                            wakeLock.release();
                        }
                    }
                }
                break;
            }
            case 6: {
                LockHolder holder = (LockHolder) target;
                AtomicBoolean status = (AtomicBoolean) argument;
                TaggedHolder manager = (TaggedHolder) holder.manager;
                if (status.get()) {
                    // Same pattern as opcode 4, but for the Wi-Fi lock, handed to opcode 7 on a
                    // new thread.
                    new Thread(new DispatchRunnable(manager, status, 7), "ExoPlayer:WifiLockManager").start();
                }
                break;
            }
            case 7: {
                TaggedHolder manager = (TaggedHolder) target;
                AtomicBoolean status = (AtomicBoolean) argument;
                synchronized (manager) {
                    // The flag is rechecked under the manager's lock; a false flag or a null lock
                    // leaves everything untouched.
                    if (status.get()) {
                        WifiManager.WifiLock wifiLock = (WifiManager.WifiLock) manager.value;
                        if (wifiLock != null) {
                            wifiLock.release();
                        }
                    }
                }
                break;
            }
            case 8: {
                LazyProvider holder = (LazyProvider) target;
                ValueProvider provider = (ValueProvider) argument;
                // The UNSET sentinel allows one call only; a second call throws before any field
                // is touched.
                if (holder.delegate != LazyProvider.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ProviderCallback callback;
                // Taking the callback and installing the delegate under one lock means a
                // concurrent reader sees either the old pair or the new pair, never a mix.
                synchronized (holder) {
                    callback = holder.callback;
                    holder.callback = null;
                    holder.delegate = provider;
                }
                // getClass() is used only to throw NullPointerException when no callback was
                // stored; by then the delegate is already installed.
                callback.getClass();
                break;
            }
            case 9: {
                ValueProvider provider = (ValueProvider) argument;
                ProviderSet holder = (ProviderSet) target;
                synchronized (holder) {
                    // A null values set means the set has not been resolved yet, so the provider
                    // is queued; otherwise it is resolved at once by calling get() while the lock
                    // is held.
                    if (holder.values == null) {
                        holder.pendingProviders.add(provider);
                    } else {
                        holder.values.add(provider.get());
                    }
                }
                break;
            }
            case 10: {
                Runnable command = (Runnable) argument;
                ThreadConfig config = (ThreadConfig) target;
                // The priority and any StrictMode policy are applied to the current thread before
                // the command runs and stay in effect after it returns.
                android.os.Process.setThreadPriority(config.priority);
                StrictMode.ThreadPolicy policy = config.threadPolicy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                command.run();
                break;
            }
            case 11: {
                Callable callable = (Callable) target;
                TaskWrapper task = (TaskWrapper) argument;
                ResultHolder future = (ExecutorResult) task.payload;

                // Any Exception thrown by call() settles the result with setException; Errors are
                // not caught and propagate to the thread.
                try {
                    future.set(callable.call());
                } catch (Exception exception) {
                    future.setException(exception);
                }
                break;
            }
            case 12: {
                ValueHolder holder = (ValueHolder) target;
                VideoDimensions videoSize = (VideoDimensions) argument;
                ((VideoEventRelay) holder.value).listener.onVideoSizeChanged(videoSize);
                break;
            }
            case 13: {
                VideoDimensions videoSize = (VideoDimensions) argument;
                ((VideoSizeListener) target).onVideoSizeChanged(videoSize);
                break;
            }
            case 14: {
                StateUpdate update = (StateUpdate) argument;
                TaggedHolder holder = (TaggedHolder) target;
                VideoOutputListener output = (VideoOutputListener) holder.value;
                String tag = Constants.TAG;
                // Applies the update to the player's tracked state through TaggedHolder's static
                // update method.
                TaggedHolder.update(((PlayerListener) output).player.trackedState, update);
                break;
            }
            case 15: {
                VideoDimensions videoSize = (VideoDimensions) argument;
                TaggedHolder holder = (TaggedHolder) target;
                VideoOutputListener output = (VideoOutputListener) holder.value;
                String tag = Constants.TAG;
                PlayerEngine player = ((PlayerListener) output).player;
                // The size is stored on the player before event 25 goes out, so listeners that
                // query the player during the event see the new size.
                player.videoSize = videoSize;
                player.listeners.sendEvent(25, new VideoSizeEvent(videoSize));
                break;
            }
            case 16: {
                TaggedHolder holder = (TaggedHolder) target;
                DecoderStats stats = (DecoderStats) argument;
                // Waits for any writer that currently holds the stats' lock.
                synchronized (stats) {}
                VideoOutputListener output = (VideoOutputListener) holder.value;
                String tag = Constants.TAG;
                PlayerEngine player = ((PlayerListener) output).player;
                AnalyticsDispatcher collector = player.analyticsCollector;
                // The event time is built from the analytics collector's current period id; the
                // counters are then sent as event 1020.
                AnalyticsEventTime eventTime = collector.createEventTime((MediaPeriodKey) collector.periodTracker.currentPeriodId);
                collector.sendEvent(eventTime, 1020, new CountersEvent(eventTime, stats));
                // The player's counters reference is cleared once the event has been sent.
                player.videoCounters = null;
                break;
            }
            case 17: {
                ReplyTask task = (ReplyTask) target;
                // Completes the reply task successfully, with the argument as its value.
                task.result.success(argument);
                break;
            }
            case 18: {
                Intent intent = (Intent) argument;
                k_2 handler = (k_2) target;
                handler.a(intent);
                break;
            }
            case 19: {
                u_2 wrappedTask = (u_2) target;
                TaskSource taskSource = (TaskSource) argument;
                // Any Exception raised while producing the result goes to the task source through
                // setException, so exactly one of setResult or setException is called.
                try {
                    taskSource.setResult(wrappedTask.b());
                } catch (Exception exception) {
                    taskSource.setException(exception);
                }
                break;
            }
            case 20: {
                SurfaceOwner owner = (SurfaceOwner) target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) argument;

                // We need to have both the previous surface texture and surface
                SurfaceTexture oldTexture = owner.surfaceTexture;
                Surface oldSurface = owner.surface;

                // Make a new surface, and update the values
                Surface newSurface = new Surface(surfaceTexture);
                owner.surfaceTexture = surfaceTexture;
                owner.surface = newSurface;

                // Notify each player of the new surface
                for (PlayerListener listener : (CopyOnWriteArrayList<PlayerListener>) owner.listeners) {
                    listener.player.setVideoOutputInternal(newSurface);
                }

                // Release the old surface texture (we don't need it any more)
                if (oldTexture != null) {
                    oldTexture.release();
                }

                // Release the old surface (we don't need it any more)
                if (oldSurface != null) {
                    oldSurface.release();
                }
                break;
            }
            case 21: {
                BackDispatcher dispatcher = (BackDispatcher) target;
                BackCallback callback = (BackCallback) argument;
                // Delegates entirely to the dispatcher's static accessor, with the callback to
                // register.
                BackDispatcher._access$addObserverForBackInvoker(dispatcher, callback);
                break;
            }
            case 22: {
                ListenerRegistry registry = (ListenerRegistry) target;
                StateSnapshot snapshot = (StateSnapshot) argument;
                // Each listener is called with false while the registry lock is held, so no other
                // code can change the list during the notification.
                synchronized (registry.lock) {
                    ArrayList listeners = registry.listeners;
                    int size = listeners.size();
                    for (int i = 0; i < size; i++) {
                        ((RegistryListener) listeners.get(i)).onChange(snapshot, false);
                    }
                }
                break;
            }
            case 23: {
                PlaybackChange change = (PlaybackChange) argument;
                TaskWrapper wrapper = (TaskWrapper) target;
                // Each entry's listener is dispatched on that entry's own executor as a
                // ListenerRunnable with opcode 4; iterating the copy-on-write set is unaffected by
                // concurrent additions or removals.
                for (ListenerEntry entry : (CopyOnWriteArraySet<ListenerEntry>) ((PlayerSession) wrapper.payload).dispatcher.listeners) {
                    VideoSizeListener listener = entry.listener;
                    entry.executor.execute(new ListenerRunnable(entry, listener, change, 4));
                }
                break;
            }
            case 24: {
                RunnableTask task = (RunnableTask) argument;
                SafeRunner runner = (SafeRunner) target;
                // Only Exceptions reach the runner's onError; Errors propagate to the caller.
                try {
                    task.run();
                } catch (Exception exception) {
                    runner.onError(exception);
                }
                break;
            }
            case 25: {
                ListenerEvent event = (ListenerEvent) argument;
                EventHandler handler = (EventHandler) target;
                ((TaggedHolder) handler.target).enqueueWork(event, 3);
                break;
            }
            case 26: {
                TaskToken token = (TaskToken) argument;
                PendingTask task = (PendingTask) target;

                // The order matters: onAttach runs before the token is stored on the task, and
                // onReady runs only after the token is stored.
                token.onAttach.run();
                task.token = token;
                task.onReady.run();
                break;
            }
            case 27: {
                SetHolder holder = (SetHolder) target;
                PendingTask task = (PendingTask) argument;

                synchronized (holder) {
                    // The copy holds the tasks that were running before this one is added, so
                    // process() can change runningTasks without disturbing the loop that follows.
                    HashSet<PendingTask> tasksCopy = new HashSet<>((HashSet<PendingTask>) holder.runningTasks);

                    ((HashSet) holder.queuedTasks).remove(task);
                    ((HashSet) holder.runningTasks).add(task);

                    TaskToken token = task.token;
                    TaskWrapper wrapper = token == null ? null : token.wrapper;
                    // The task's entry is removed from tasksById when it has no token, no wrapper,
                    // or a wrapper whose status is no longer active.
                    if (wrapper == null || !((TaskStatus) wrapper.payload).isActive()) {
                        Object taskKey = task.token == null ? null : task.token.key();
                        if (taskKey != null) {
                            ((HashMap) holder.tasksById).remove(task.token == null ? null : task.token.key());
                        }
                    }

                    // The new task is processed first, then each task from the earlier snapshot,
                    // all while the holder lock is held.
                    holder.process(task);
                    for (PendingTask t : tasksCopy) {
                        holder.process(t);
                    }
                }
                break;
            }
            case 28: {
                PlaybackStateUpdate playbackStateUpdate = (PlaybackStateUpdate) argument;
                PlayerEngine player = (PlayerEngine) target;

                // Each update acknowledges some pending operations; for example, with 3 pending,
                // an update carrying 2 leaves 1, so only its discontinuity flag is recorded, and a
                // later update carrying 1 reaches 0 and is applied.
                int remainingAcks = player.pendingOperationAcks -= playbackStateUpdate.operationAcks;
                if (playbackStateUpdate.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = playbackStateUpdate.discontinuityReason;
                    player.pendingDiscontinuity = true;
                }

                if (remainingAcks == 0) {
                    PeriodPosition newInfo = (PeriodPosition) playbackStateUpdate.playbackInfo;
                    MediaTimeline timeline = newInfo.timeline;
                    boolean wasEmpty = player.playbackInfo.timeline.isEmpty();
                    int windowIndex = -1;
                    // When a non-empty timeline becomes empty, the masking window index and
                    // position are reset.
                    if (!wasEmpty && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1;
                        player.maskingWindowPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List<MediaTimeline> timelines = Arrays.asList(((FlatTimeline) timeline).timelines);
                        // The flat timeline needs one child timeline per media source holder, and
                        // each holder receives the child at its own index.
                        Checks.check(timelines.size() == player.mediaSourceHolders.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            ((SourceHolderSnapshot) player.mediaSourceHolders.get(i)).timeline = timelines.get(i);
                        }
                    }

                    // Unset position.
                    long discontinuityPositionUs = -9223372036854775807L;
                    boolean positionChanged = false;

                    if (player.pendingDiscontinuity) {
                        boolean bothEmpty = newInfo.timeline.isEmpty() && player.playbackInfo.timeline.isEmpty();
                        boolean mediaPeriodMatches = newInfo.periodId.equals(player.playbackInfo.periodId);
                        boolean positionMatches = newInfo.requestedPositionUs == player.playbackInfo.discontinuityStartUs;
                        // No position change is reported when both timelines are empty, or when
                        // the period id matches and the requested position equals the earlier
                        // discontinuity start; any other case counts as a change.
                        positionChanged = !(bothEmpty || mediaPeriodMatches && positionMatches);

                        if (positionChanged) {
                            windowIndex = player.getCurrentWindowIndexInternal();
                            if (!timeline.isEmpty() && !newInfo.periodId.isAd()) {
                                MediaPeriodKey periodId = newInfo.periodId;
                                PeriodInfo period = player.period;
                                timeline.getPeriodByUid(periodId.periodUid, period);
                                // For non-ad periods the requested position is shifted by the
                                // period's window offset into window time; ads and empty timelines
                                // use the raw requested position.
                                discontinuityPositionUs = newInfo.requestedPositionUs + period.windowOffsetUs;
                            } else {
                                discontinuityPositionUs = newInfo.requestedPositionUs;
                            }
                        }
                    }
                    // The pending flag is cleared even when no change was detected, so a stale
                    // discontinuity is not reported with a later update.
                    player.pendingDiscontinuity = false;

                    // When nothing changed, the window index is -1 and the position is the unset
                    // sentinel.
                    player.updatePlaybackInfo(newInfo, 1, positionChanged, player.pendingDiscontinuityReason, discontinuityPositionUs, windowIndex, false);
                }

                break;
            }
            default: {
                TrackChangeEvent event = (TrackChangeEvent) argument;
                MetricsReporter handler = (MetricsReporter) target;
                // Every opcode outside 0 to 28 ends here and is passed to the reporter's static
                // track-change handler.
                MetricsReporter.onTrackChange(handler, event);
                break;
            }
        }
    }
}
