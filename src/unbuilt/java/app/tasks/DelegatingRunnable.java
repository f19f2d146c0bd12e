/*
 * Runs one of many deferred actions chosen by the integer kind, casting the untyped slots owner,
 * arg0 and arg1 to whatever that action needs, so a single Runnable type can be posted to
 * executors and handlers for future chaining, view transitions, player analytics, work scheduling,
 * font loading, media session commands, transport delivery and audio track release. The
 * constructors only fill the slots; three of them fix the kind (1, 21 and 26) and the generic one
 * takes it from the caller. Some actions create further instances: kind 8 builds a kind 7 instance
 * and attaches it to the future of the worker it launches, so kind 7 runs when that work finishes.
 * A mismatch between kind and slot types surfaces only as a ClassCastException inside run.
 */
package app.tasks;

import analytics.AnalyticsDispatcher;
import analytics.EventContext;
import analytics.FormatChangedEvent;
import analytics.QueuedAction;

import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.a2_2;
import androidx.fragment.app.h2;
import androidx.fragment.app.v1_2;
import androidx.work.impl.WorkDatabase;

import audio.AudioEventListener;
import audio.TrackPool;

import backendimpl.DefaultBackend;
import backends.BackendClient;

import base.DeferredCall;
import base.WorkConfig;
import base.WorkLog;

import builders.FutureBuilder;

import callables.IndexedCallable;

import callbacks.LoadCallback;

import collect.ImmutableListHolder;
import collect.ImmutableSeq;
import collect.ListSource;

import concurrent.BaseFuture;
import concurrent.CallbackWrapper;
import concurrent.CancelledState;
import concurrent.DirectExecutor;
import concurrent.FutureFunction;
import concurrent.ObservableFuture;
import concurrent.SettableResultFuture;

import contexts.Contexts;

import dispatch.Jobs;
import dispatch.ParentJob;
import dispatch.TaskDispatcher;

import drm.ListenerEntry;
import drm.SessionEvent;
import drm.SessionEventListener;

import emoji.FontConfig;
import emoji.FontLoader;
import emoji.FontLoaderTask;
import emoji.LoaderCallback;
import emoji.MetadataLoader;

import executors.SerialTaskExecutor;

import futures.FutureUtils;

import helpers.Helpers;

import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import jobs.JobFuture;

import media.FrameSize;
import media.PeriodInfo;
import media.PlaybackSource;
import media.TrackFormat;

import model.GenerationalId;
import model.WorkSpecRecord;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;

import pigeon.CoreRequest;

import player.FormatChangeDetails;
import player.ForwardingEventListener;
import player.PlayerCore;
import player.PlayerEventRelay;
import player.PlayerListenerRelay;

import queue.PeriodQueueTracker;

import results.IndexedConsumer;

import runner.RunnerParams;

import screens.ItemBinder;
import screens.ItemController;
import screens.ItemEntry;
import screens.ItemHolder;
import screens.ItemRegistry;
import screens.ItemState;

import session.CommandChecks;
import session.CommandResult;
import session.CommandSet;
import session.ConnectedController;
import session.ControllerCallback;
import session.ControllerImpl;
import session.ControllerStub;
import session.ForwardTarget;
import session.LegacyStub;
import session.LegacyTask;
import session.PlayerForwarding;
import session.SessionCommandInfo;
import session.SessionConnection;
import session.SessionImpl;
import session.WrappedPlayer;

import source.PeriodId;

import storage.LocalEventStore;

import store.EventStoreApi;

import support.RemoteUserInfo;
import app.core2.TaggedHolder;

import taskapi.TaskCompletion;

import transport.EventScheduler;

import transportapi.DeliveryEvent;
import transportapi.DeliveryTarget;

import video.VideoEventListener;
import video.VideoSinkListener;
import video.VideoSinkState;
import video.VideoSizeInfo;

import work.ExecutionListener;
import work.StartStopToken;
import work.WorkProcessor;
import work.WorkRunner;
import work.WorkerLaunch;

/**
 * {@link Runnable} that performs one of several deferred actions.
 *
 * <p>The {@link #kind} field selects the action. {@link #owner}, {@link #arg0} and {@link #arg1}
 * are cast at runtime to the types the selected action expects.
 */
public final class DelegatingRunnable implements java.lang.Runnable {

  /**
   * Selects the branch in run; each value from 0 through 26 has its own case, and any other value
   * falls out of the switch so that run returns without doing anything.
   */
  public final int kind;

  /** The object the action is bound to; its type depends on {@link #kind}. */
  public final Object owner;

  /**
   * First argument slot, cast in run to the type the selected kind expects, for example the output
   * future in kind 0 or the handler in kind 14.
   */
  public final Object arg0;
  /**
   * Second argument slot, for example the function applied to the input's value in kind 0 or the
   * callback told about a finished release in kind 14.
   */
  public final Object arg1;

  /**
   * Builds a kind 1 action: owner is run and then arg0 is completed with arg1, unless arg0 is
   * already cancelled when run starts.
   */
  public DelegatingRunnable(SettableResultFuture arg0, QueuedAction owner, CommandResult arg1) {
    kind = 1;
    this.arg0 = arg0;
    this.owner = owner;
    this.arg1 = arg1;
  }

  /**
   * Creates a new action of the given kind.
   *
   * @param owner The object this action is bound to.
   * @param arg0 First argument slot; its type depends on {@code kind}.
   * @param arg1 Second argument slot; its type depends on {@code kind}.
   * @param kind The action kind.
   */
  public DelegatingRunnable(Object owner, Object arg0, Object arg1, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.arg0 = arg0;
    this.arg1 = arg1;
  }

  /**
   * Builds a kind 21 action that sends the custom command named by arg0, with the arguments in
   * arg1, through the controller given as owner.
   */
  public DelegatingRunnable(
      ControllerStub stub, ControllerImpl owner, String arg0, Bundle arg1) {
    kind = 21;
    this.owner = owner;
    this.arg0 = arg0;
    this.arg1 = arg1;
  }

  /**
   * Builds a kind 26 action that hands the event in arg1 to the backend named by the target in
   * arg0, using the scheduler given as owner.
   */
  public DelegatingRunnable(
      EventScheduler owner, DeliveryTarget arg0, ForwardTarget forwardTarget, DeliveryEvent arg1) {
    kind = 26;
    this.owner = owner;
    this.arg0 = arg0;
    this.arg1 = arg1;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0: {
        // Completes the output future with the transformed result of the finished input.
        ObservableFuture input = (ObservableFuture) owner;
        BaseFuture output = (SettableResultFuture) arg0;
        FutureFunction function = (FutureFunction) arg1;
        Object value;
        try {
          // Each way the input can end is mapped onto the output: cancellation cancels it, a
          // failure passes on its cause, and an unchecked throwable raised while reading is set as
          // is.
          value = FutureUtils.getDone(input);
        } catch (CancellationException e) {
          // false asks for cancellation without interrupting whatever would compute the output.
          output.cancel(false);
          return;
        } catch (ExecutionException e) {
          Throwable cause = e.getCause();
          // The wrapped cause is set so callers see the original failure; the ExecutionException
          // itself is used only when it carries no cause.
          output.setException(cause != null ? cause : e);
          return;
        } catch (RuntimeException | Error e) {
          output.setException(e);
          return;
        }
        try {
          // setFuture ties the output to the future returned by the function, so the output
          // completes when that one does; if apply throws, the output fails with that throwable
          // instead.
          output.setFuture(function.apply(value));
        } catch (Throwable e) {
          output.setException(e);
        }
        return;
      }
      case 1: {
        BaseFuture future = (SettableResultFuture) arg0;
        QueuedAction action = (QueuedAction) owner;
        CommandResult result = (CommandResult) arg1;
        try {
          // A future cancelled before run is left untouched and the action is skipped, so
          // cancelling in time prevents its side effect.
          if (!(future.value instanceof CancelledState)) {
            // The result is set only after the action returns normally; if it throws, the catch
            // below fails the future with that throwable.
            action.run();
            future.set(result);
          }
        } catch (Throwable e) {
          future.setException(e);
        }
        return;
      }
      case 2: {
        ViewGroup container = (ViewGroup) owner;
        View view = (View) arg0;
        androidx.fragment.app.e_2 effect = (androidx.fragment.app.e_2) arg1;
        // Ending the view transition on the container comes first, completing the removal the
        // container was holding back for this view before the callback runs.
        container.endViewTransition(view);
        effect.c.a_3.c(effect);
        return;
      }
      case 3: {
        h2 inRecord = (h2) owner;
        h2 outRecord = (h2) arg0;
        androidx.fragment.app.q_2 transitionInfo = (androidx.fragment.app.q_2) arg1;
        Fragment inFragment = inRecord.c;
        Fragment outFragment = outRecord.c;
        boolean isPop = transitionInfo.o;
        a2_2 impl = v1_2.a;
        if (isPop) {
          outFragment.getEnterTransitionCallback();
        } else {
          inFragment.getEnterTransitionCallback();
        }
        return;
      }
      case 4: {
        VideoSinkState playerHolderBase2 = (VideoSinkState) owner;
        VideoSinkListener playbackListener = (VideoSinkListener) arg0;
        FrameSize playerState2 = (FrameSize) arg1;
        // The sink's current output format is paired with the frame size so the listener gets both
        // in one VideoSizeInfo.
        TrackFormat playbackParameters = playerHolderBase2.outputFormat;
        // getClass throws NullPointerException when no output format is set, so the listener is
        // never called with a null format.
        playbackParameters.getClass();
        playbackListener.onFrameInfo(new VideoSizeInfo(playerState2, playbackParameters));
        return;
      }
      case 5: {
        TaggedHolder videoReporterHolder2 = (TaggedHolder) owner;
        TrackFormat configFormat = (TrackFormat) arg0;
        FormatChangeDetails video = (FormatChangeDetails) arg1;
        VideoEventListener frameOverflowSink = (VideoEventListener) videoReporterHolder2.second;
        String tag2 = PlayerImpl.TAG;
        PlayerCore rendererContainer = ((PlayerEventRelay) frameOverflowSink).player;
        // The new format is stored on the player before the analytics event is built and sent.
        rendererContainer.videoFormat = configFormat;
        AnalyticsDispatcher playerManager = rendererContainer.analytics;
        EventContext appOpsManager = playerManager.readingEventTime();
        // Kind 13 sends the same FormatChangedEvent type from the audio listener, with code 1009
        // and final argument 1 instead of 1017 and 0.
        playerManager.sendEvent(
            appOpsManager, 1017, new FormatChangedEvent(appOpsManager, configFormat, video, 0));
        return;
      }
      case 6: {
        com.google.firebase.messaging.h_2 fcmTokenManager =
            (com.google.firebase.messaging.h_2) owner;
        Intent action2 = (Intent) arg0;
        TaskCompletion taskCompletionSource2 = (TaskCompletion) arg1;
        fcmTokenManager.getClass();
        // The completion is set to null in a finally block, so anyone waiting on it is released
        // whether or not handling the intent throws; an exception still leaves run afterwards.
        try {
          fcmTokenManager.handleIntent(action2);
        } finally {
          taskCompletionSource2.setResult(null);
        }
        return;
      }
      case 7: {
        WorkProcessor listener2 = (WorkProcessor) owner;
        JobFuture listenableFuture = (JobFuture) arg0;
        WorkRunner workerWrapper = (WorkRunner) arg1;
        listener2.getClass();
        // Starts as true, so a worker whose future is interrupted or failed is reported as needing
        // a reschedule.
        boolean needsReschedule = true;
        try {
          // get does not wait here, because kind 8 attaches this action as a listener on this same
          // future, which runs it only after the future is done.
          needsReschedule = (Boolean) listenableFuture.future.get();
        } catch (InterruptedException | ExecutionException e) {
        }
        synchronized (listener2.lock) {
          GenerationalId workGenerationalId = Helpers.generationalIdOf(workerWrapper.workSpec);
          String workSpecId = workGenerationalId.workSpecId;
          // The entry is removed only if it still maps to this very runner; a newer runner
          // registered under the same id stays in place.
          if (listener2.getWorker(workSpecId) == workerWrapper) {
            listener2.removeWorker(workSpecId);
          }
          WorkLog.get()
              .debug(
                  WorkProcessor.TAG,
                  WorkProcessor.class.getSimpleName()
                      + " "
                      + workSpecId
                      + " executed; reschedule = "
                      + needsReschedule);
          // Execution listeners are told while the lock is still held, in the order the collection
          // iterates.
          Iterator<?> it = listener2.executionListeners.iterator();
          while (it.hasNext()) {
            ((ExecutionListener) it.next()).onExecuted(workGenerationalId, needsReschedule);
          }
        }
        return;
      }
      case 8: {
        TaggedHolder listener = (TaggedHolder) owner;
        StartStopToken startStopToken = (StartStopToken) arg0;
        WorkProcessor outerInstance = (WorkProcessor) listener.first;
        outerInstance.getClass();
        GenerationalId workGenerationalId = startStopToken.id;
        String workSpecId = workGenerationalId.workSpecId;
        ArrayList workSpecs = new ArrayList<>();
        // The spec is loaded through the database with a callable that also receives workSpecs,
        // the list later passed to RunnerParams; a null result means no spec exists for the id.
        WorkSpecRecord workSpec =
            (WorkSpecRecord)
                outerInstance.workDatabase.n(
                    new IndexedCallable(outerInstance, workSpecs, workSpecId, 1));
        // An unknown spec is logged and a kind 22 CallTask for this id is queued on the serial
        // executor; no worker is started.
        if (workSpec == null) {
          WorkLog.get()
              .warning(WorkProcessor.TAG, "Didn't find WorkSpec for id " + workGenerationalId);
          ((SerialTaskExecutor) outerInstance.taskExecutor.y)
              .execute(new CallTask(outerInstance, workGenerationalId, 22));
        } else {
          synchronized (outerInstance.lock) {
            boolean enqueued;
            // The same lock is taken again inside the outer block; Java monitors are reentrant, so
            // this does not block.
            synchronized (outerInstance.lock) {
              enqueued = outerInstance.getWorker(workSpecId) != null;
            }
            // When a runner already exists for this id, no second runner is started in either
            // sub-branch.
            if (enqueued) {
              Set startStopTokens = (Set) outerInstance.workRuns.get(workSpecId);
              // The same generation is scheduled again: only record the new token.
              if (((StartStopToken) startStopTokens.iterator().next()).id.generation
                  == workGenerationalId.generation) {
                // The set stored in workRuns is changed in place, so the map entry is not
                // replaced; a different generation instead queues the kind 22 task and records
                // nothing.
                startStopTokens.add(startStopToken);
                WorkLog.get()
                    .debug(
                        WorkProcessor.TAG,
                        "Work " + workGenerationalId + " is already enqueued for processing");
              } else {
                ((SerialTaskExecutor) outerInstance.taskExecutor.y)
                    .execute(new CallTask(outerInstance, workGenerationalId, 22));
              }
              return;
            }
            // A token whose generation differs from the stored spec's, e.g. token generation 2
            // against spec generation 3, starts nothing and queues the kind 22 task.
            if (workSpec.generation != workGenerationalId.generation) {
              ((SerialTaskExecutor) outerInstance.taskExecutor.y)
                  .execute(new CallTask(outerInstance, workGenerationalId, 22));
              return;
            }
            RunnerParams runtimeExtras =
                new RunnerParams(
                    outerInstance.context,
                    outerInstance.configuration,
                    outerInstance.taskExecutor,
                    outerInstance,
                    outerInstance.workDatabase,
                    workSpec,
                    workSpecs);
            WorkRunner worker = new WorkRunner(runtimeExtras);
            TaskDispatcher dispatcher = (TaskDispatcher) worker.params.dispatcher;
            // A new parent job is combined with the runner's dispatcher to form the context passed
            // to FutureBuilder.launch for this worker.
            ParentJob workerScope = Jobs.newJob();
            dispatcher.getClass();
            JobFuture future =
                FutureBuilder.launch(
                    Contexts.combine(dispatcher, workerScope), new WorkerLaunch(worker, null, 1));
            // This kind 7 action runs on the serial executor once the launched future finishes,
            // removes the runner again and tells the execution listeners.
            DelegatingRunnable completion = new DelegatingRunnable(outerInstance, future, worker, 7);
            SerialTaskExecutor executor = (SerialTaskExecutor) outerInstance.taskExecutor.y;
            future.future.addListener(completion, executor);
            // Runner and token set are recorded while the lock is still held, so another start for
            // the same id that takes the lock afterwards sees the work as enqueued.
            outerInstance.runningWorkers.put(workSpecId, worker);
            Set<StartStopToken> set = new HashSet<>();
            set.add(startStopToken);
            outerInstance.workRuns.put(workSpecId, set);
          }
          WorkLog.get()
              .debug(
                  WorkProcessor.TAG,
                  WorkProcessor.class.getSimpleName() + ": processing " + workGenerationalId);
        }
        return;
      }
      case 9: {
        PlayerListenerRelay analyticsCollector = (PlayerListenerRelay) owner;
        ListSource mediaInfo = (ListSource) arg0;
        PeriodId mediaPeriodId = (PeriodId) arg1;
        AnalyticsDispatcher analytics = analyticsCollector.analytics;
        // The list is read once and the same snapshot feeds the queue, the playing id and the
        // emptiness check below.
        ImmutableListHolder mediaPeriodIdQueue = mediaInfo.toList();
        PeriodQueueTracker timeline = analytics.queueTracker;
        PlaybackSource playerState = analytics.player;
        playerState.getClass();
        timeline.getClass();
        timeline.queue = ImmutableSeq.copyOf(mediaPeriodIdQueue);
        // With a non-empty list its first id becomes the playing id and mediaPeriodId the reading
        // id; an empty list leaves both as they were.
        if (!mediaPeriodIdQueue.isEmpty()) {
          timeline.playingId = (PeriodId) mediaPeriodIdQueue.get(0);
          // getClass throws NullPointerException for a null reading id before it can be stored.
          mediaPeriodId.getClass();
          timeline.readingId = mediaPeriodId;
        }
        // The current id is resolved only when none is set yet, from the player, the new queue,
        // the playing id and the stored period.
        if ((PeriodId) timeline.currentId == null) {
          timeline.currentId =
              PeriodQueueTracker.resolveCurrent(
                  playerState,
                  (ImmutableSeq) timeline.queue,
                  (PeriodId) timeline.playingId,
                  (PeriodInfo) timeline.period);
        }
        // The tracker is then brought up to date against the player's current timeline, whether or
        // not the list was empty.
        timeline.update(playerState.currentTimeline());
        return;
      }
      case 10: {
        ForwardingEventListener mediaSessionImpl = (ForwardingEventListener) owner;
        Pair mediaSessionManagerRemoteUserInfo = (Pair) arg0;
        SessionEvent remoteUserInfo = (SessionEvent) arg1;
        // The pair carries the window index first and the period id second, unpacked as the
        // listener's first two arguments; kind 11 does the same for errors.
        mediaSessionImpl.owner.listener.onSessionEvent(
            (Integer) mediaSessionManagerRemoteUserInfo.first,
            (PeriodId) mediaSessionManagerRemoteUserInfo.second,
            remoteUserInfo);
        return;
      }
      case 11: {
        ForwardingEventListener mediaSessionImpl = (ForwardingEventListener) owner;
        Pair mediaSessionManagerRemoteUserInfo = (Pair) arg0;
        Exception exception = (Exception) arg1;
        mediaSessionImpl.owner.listener.onSessionError(
            (Integer) mediaSessionManagerRemoteUserInfo.first,
            (PeriodId) mediaSessionManagerRemoteUserInfo.second,
            exception);
        return;
      }
      case 12: {
        FontLoaderTask emojiCompatInitializerHelperLoadInternalSync = (FontLoaderTask) owner;
        LoadCallback callbackWrapper = (LoadCallback) arg0;
        ThreadPoolExecutor executor = (ThreadPoolExecutor) arg1;
        try {
          FontConfig result =
              Helpers.loadFontConfig(emojiCompatInitializerHelperLoadInternalSync.context);
          // A null config is turned into an exception so it takes the same failure path as any
          // other throw from loading.
          if (result == null) {
            throw new RuntimeException(
                "EmojiCompat font provider not available on this device.");
          }
          FontLoader fontLoader = (FontLoader) result.loader;
          // The executor is stored on the loader under the loader's own lock before load is
          // started with a callback bound to the same executor.
          synchronized (fontLoader.lock) {
            fontLoader.executor = executor;
          }
          ((MetadataLoader) result.loader).load(new LoaderCallback(callbackWrapper, executor));
        } catch (Throwable t) {
          // On failure the callback is told first and then the pool passed in arg1 is shut down.
          callbackWrapper.onFailed(t);
          executor.shutdown();
        }
        return;
      }
      case 13: {
        TaggedHolder videoReporterHolder5 = (TaggedHolder) owner;
        TrackFormat sink = (TrackFormat) arg0;
        FormatChangeDetails decoder = (FormatChangeDetails) arg1;
        AudioEventListener audioRendererEventListener2 =
            (AudioEventListener) videoReporterHolder5.second;
        String tag5 = PlayerImpl.TAG;
        AnalyticsDispatcher videoRendererEventListener =
            ((PlayerEventRelay) audioRendererEventListener2).player.analytics;
        EventContext listener4 = videoRendererEventListener.readingEventTime();
        videoRendererEventListener.sendEvent(
            listener4, 1009, new FormatChangedEvent(listener4, sink, decoder, 1));
        return;
      }
      case 14:
        // Kind 14 flushes and releases an AudioTrack; the work lives in releaseTrack.
        releaseTrack();
        return;
      case 15:
        // Kinds 15 to 18 and 24 only pass owner and the two arguments to a static method of the
        // owner's class, so their behaviour is defined there.
        FlutterFirebaseCorePlugin.n(
            (FlutterFirebaseCorePlugin) owner, (CoreRequest) arg0, (TaskCompletion) arg1);
        return;
      case 16:
        FlutterFirebaseMessagingPlugin.p(
            (FlutterFirebaseMessagingPlugin) owner, (Map) arg0, (TaskCompletion) arg1);
        return;
      case 17:
        WebViewClientProxyApi.WebViewClientImpl.e(
            (WebViewClientProxyApi.WebViewClientImpl) owner,
            (WebView) arg0,
            (WebResourceRequest) arg1);
        return;
      case 18:
        WebViewClientProxyApi.WebViewClientImpl.s(
            (WebViewClientProxyApi.WebViewClientImpl) owner,
            (WebView) arg0,
            (ClientCertRequest) arg1);
        return;
      case 19: {
        // Kinds 19 and 20 take the window index and period id from the entry and call arg0 as a
        // SessionEventListener, the error variant here and the event variant in kind 20.
        ListenerEntry dynamicRendererCompletion = (ListenerEntry) owner;
        Object rendererParent = arg0;
        Exception callback = (Exception) arg1;
        ((SessionEventListener) rendererParent)
            .onSessionError(
                dynamicRendererCompletion.windowIndex, dynamicRendererCompletion.periodId, callback);
        return;
      }
      case 20: {
        ListenerEntry dynamicRendererSetup = (ListenerEntry) owner;
        Object rendererParent2 = arg0;
        SessionEvent callback2 = (SessionEvent) arg1;
        ((SessionEventListener) rendererParent2)
            .onSessionEvent(
                dynamicRendererSetup.windowIndex, dynamicRendererSetup.periodId, callback2);
        return;
      }
      case 21: {
        ControllerImpl controller = (ControllerImpl) owner;
        String controllerId = (String) arg0;
        Bundle args = (Bundle) arg1;
        controller.verifyApplicationThread();
        SessionConnection callback3 = controller.connection;
        // When the connection is down the empty command set is searched, so only the known-action
        // check below can let the command through.
        Iterator iterator =
            (!callback3.isConnected() ? CommandSet.EMPTY : callback3.availableCommands)
                .commands
                .iterator();
        boolean isValid = false;
        while (iterator.hasNext()) {
          SessionCommandInfo item = (SessionCommandInfo) iterator.next();
          // A custom command matches when its code is 0 and its action string equals arg0; the
          // first match ends the loop.
          if (item.commandCode == 0 && item.customAction.equals(controllerId)) {
            isValid = true;
            break;
          }
        }
        // The command goes out if the session advertised it or if isKnownAction accepts the action
        // string; otherwise nothing is sent and no listener is added.
        if (isValid || CommandChecks.isKnownAction(controllerId)) {
          SessionCommandInfo remoteUserInfo = new SessionCommandInfo(args, controllerId);
          controller.verifyApplicationThread();
          ObservableFuture future;
          if (callback3.isConnected()) {
            future = callback3.sendCustomCommand(remoteUserInfo, args);
          } else {
            // Without a connection the future is already complete, carrying a CommandResult with
            // code -100 instead of a sent command.
            future = FutureUtils.immediateFuture(new CommandResult(-100));
          }
          IndexedConsumer consumer = new IndexedConsumer(controllerId, 3);
          DirectExecutor directExecutor = DirectExecutor.INSTANCE;
          // The consumer built from the action string is attached with the direct executor, so it
          // runs on whatever thread completes the future.
          future.addListener(new CallbackWrapper(future, consumer, 0), directExecutor);
        }
        return;
      }
      case 22: {
        android.support.v4.media.a_2 buttonState = (android.support.v4.media.a_2) owner;
        ConnectedController command12 = (ConnectedController) arg0;
        KeyEvent keyEvent = (KeyEvent) arg1;
        SessionImpl externalPlayIntentManager2 = (SessionImpl) buttonState.c;
        // A key event from the media notification controller is dispatched straight to the
        // session; from any other controller it becomes command 1 on the legacy stub with that
        // controller's remote user.
        if (externalPlayIntentManager2.isMediaNotificationController(command12)) {
          externalPlayIntentManager2.dispatchMediaButton(keyEvent, false, false);
        } else {
          LegacyStub componentsProvider2 = externalPlayIntentManager2.legacyStub;
          RemoteUserInfo remoteUser2 = command12.remoteUserInfo;
          // getClass throws NullPointerException when the controller has no remote user, before
          // anything is dispatched.
          remoteUser2.getClass();
          componentsProvider2.getClass();
          componentsProvider2.dispatchCommand(
              1, new LegacyTask(componentsProvider2, 1), remoteUser2, true);
        }
        buttonState.b = null;
        return;
      }
      case 23: {
        SessionImpl forwardMediaSessionImplCallback = (SessionImpl) owner;
        ForwardTarget controller5 = (ForwardTarget) arg0;
        ControllerCallback receiver2 = (ControllerCallback) arg1;
        // Nothing is forwarded once the session has been released.
        if (!forwardMediaSessionImplCallback.isReleased()) {
          WrappedPlayer player = forwardMediaSessionImplCallback.player;
          controller5.getClass();
          PlayerForwarding.forward(player, receiver2);
        }
        return;
      }
      case 24: {
        ExternalParser externalParser = (ExternalParser) owner;
        InputStream stream = (InputStream) arg0;
        Metadata metadata = (Metadata) arg1;
        ExternalParser.c(externalParser, stream, metadata);
        return;
      }
      case 25: {
        ItemBinder externalPlayer = (ItemBinder) owner;
        String selectedKey = (String) arg0;
        ItemEntry command = (ItemEntry) arg1;
        ItemState plugin = (ItemState) externalPlayer.host.item;
        ItemController webServer = plugin.controller;
        // The selected key is stored first, and refresh below runs on both paths.
        plugin.selectedKey = selectedKey;
        ItemHolder holder = command.holder();
        // Only an entry with a holder is cached under its id and marks the controller dirty;
        // without one, refresh still runs with the cache unchanged.
        if (holder != null) {
          ItemRegistry mutableRendererDependencyFactory = webServer.registry;
          int requestId = command.id();
          mutableRendererDependencyFactory.cache.entries.put(requestId, holder);
          webServer.dirty = true;
        }
        webServer.refresh();
        return;
      }
      case 26: {
        EventScheduler adapter = (EventScheduler) owner;
        DeliveryTarget completionCallback3 = (DeliveryTarget) arg0;
        String senderId = completionCallback3.backendName;
        DeliveryEvent event = (DeliveryEvent) arg1;
        adapter.getClass();
        Logger logger = EventScheduler.LOGGER;
        try {
          // The backend is looked up by the target's backend name; an unregistered name logs a
          // warning and the event goes no further.
          BackendClient client = adapter.backendRegistry.get(senderId);
          if (client == null) {
            String message = "Transport backend '" + senderId + "' is not registered";
            logger.warning(message);
            new IllegalArgumentException(message);
          } else {
            // A registered backend decorates the event first, and the decorated event is what the
            // kind 6 DeferredCall receives inside the store's runCritical.
            DeliveryEvent extensionId = ((DefaultBackend) client).decorate(event);
            EventStoreApi extensionRegistry = adapter.eventStore;
            DeferredCall messageHandler2 =
                new DeferredCall(adapter, completionCallback3, extensionId, 6);
            ((LocalEventStore) extensionRegistry).runCritical(messageHandler2);
          }
        } catch (Exception e) {
          // Any exception from lookup, decoration or the store is logged and not rethrown, so run
          // returns normally.
          logger.warning("Error scheduling event " + e.getMessage());
        }
        return;
      }
    }
  }

  /**
   * Releases the track, then notifies the callback if its thread is still alive and shuts down
   * the shared release executor once no release is pending.
   */
  private void releaseTrack() {
    AudioTrack audioTrack = (AudioTrack) owner;
    Handler handler = (Handler) arg0;
    TrackCallback callback = (TrackCallback) arg1;
    try {
      // flush discards audio written but not yet played before the track's resources are released.
      audioTrack.flush();
      audioTrack.release();
    } finally {
      // The callback is posted only while the handler's looper thread is still alive; this and the
      // count update sit in finally, so they happen even if release throws.
      if (handler.getLooper().getThread().isAlive()) {
        handler.post(new DispatchTask(callback, 26));
      }
      synchronized (TrackPool.lock) {
        // Every release decrements the shared count under the lock, and only the one that brings
        // it to 0 shuts down and clears the executor, e.g. with two releases pending, the second
        // to finish does the shutdown.
        if (--TrackPool.count == 0) {
          ExecutorService executor = TrackPool.executor;
          executor.getClass();
          executor.shutdown();
          TrackPool.executor = null;
        }
      }
    }
  }
}
