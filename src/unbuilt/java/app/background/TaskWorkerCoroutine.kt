/*
 * Top-level suspend helpers for background work: applying preference migrations in order, running
 * a recomposition loop while tracking the animation scale, resuming a download task after
 * launching an activity, finishing a broadcast's pending result, awaiting a delegated worker's
 * future under a stop watcher, and claiming a mutation slot. The functions share no state with one
 * another. Most of them release what they set up in finally blocks, so cleanup also happens on
 * failure or cancellation.
 */
package app.background

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.bbflight.background_downloader.NotificationReceiver
import futures.await
import migration.PreferencesMigration
import migration.PreferencesView
import model.WorkRecord
import monitor.WorkMonitor
import mutation.ActiveMutation
import mutation.InterruptedMutationException
import mutation.MutationGuard
import mutation.MutationPriority
import platform.FrameClock
import platform.LifecycleWatcher
import platform.MotionScale
import platform.animationScaleFlow
import runner.RUNNER_TAG
import runner.WorkerStoppedException
import runtime.CompositionRunner
import runtime.frameClockOf
import tasks.ResumeInfo
import work.DelegatedWorker
import work.WorkLogger
import work.WorkResult
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Tag used by every log line in resumeInActivity.
 */
private const val LOG_TAG = "BackgroundDownloader"

/** Applies, in order, each migration that asks for it and returns the migrated data. */
suspend fun runEachSequentially(
    migrations: List<PreferencesMigration>,
    cleanups: ArrayList<suspend () -> Unit>,
    startingData: Any?,
): Any? {
    // Each migration sees the output of the one before it, so list order matters; an empty list
    // returns startingData unchanged.
    var data = startingData
    for (migration in migrations) {
        if (migration.shouldMigrate(data)) {
            // The cleanup is queued before migrate runs, so it stays registered even if migrate
            // throws; running the cleanups is left to the caller.
            cleanups.add { migration.cleanUp() }
            data = migration.migrator.migrate(
                PreferencesView(migration.sharedPreferences.value, migration.keys),
                data,
            )
        }
    }
    return data
}

/** Runs the recomposition loop while tracking the animation scale, then detaches the lifecycle observer. */
suspend fun CoroutineScope.runRecomposition(
    scaleHolderRef: Ref.ObjectRef<MotionScale?>,
    recomposer: CompositionRunner,
    lifecycleOwner: LifecycleOwner,
    observer: LifecycleWatcher,
    view: View,
) {
    var scaleJob: Job? = null
    try {
        val scaleHolder = scaleHolderRef.element
        // With no holder, no collector is started and scaleJob stays null, so the finally block
        // has nothing to cancel.
        scaleJob = if (scaleHolder != null) {
            val scaleFlow = animationScaleFlow(view.context.applicationContext)
            // Sets the scale from the flow's current value right away, so it is in place before
            // the loop starts; the launched collector then applies later values.
            scaleHolder.scaleFactor.setFloatValue(scaleFlow.value.toFloat())
            launch { scaleFlow.collect { scaleHolder.scaleFactor.setFloatValue(it.toFloat()) } }
        } else {
            null
        }
        val recomposeLoop: suspend CoroutineScope.(FrameClock) -> Unit = { clock ->
            recomposer.recomposeAndApplyChanges(clock)
        }
        // The clock is read from the caller's context before withContext switches to
        // recomposer.runContext.
        val parentFrameClock = frameClockOf(currentCoroutineContext())
        withContext(recomposer.runContext) {
            recomposeLoop(this, parentFrameClock)
        }
    } finally {
        // Runs whether the loop returns, throws or is cancelled, so the collector never outlives
        // the loop and the observer is always detached.
        scaleJob?.cancel()
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}

/** Starts the activity, then resumes the task after a delay. */
suspend fun resumeInActivity(
    context: Context,
    launch: Intent,
    receiver: NotificationReceiver,
    taskId: String,
    resumeInfo: ResumeInfo,
    resumeData: String,
    ) {
    try {
        // attemptResume is reached only if startActivity did not throw, and only after a 3000 ms
        // delay.
        context.startActivity(launch)
        delay(3000)
        receiver.attemptResume(context, taskId, resumeInfo, resumeData)
    } catch (e: ActivityNotFoundException) {
        Log.e(LOG_TAG, "When resuming taskId ${taskId}, could not find activity to launch for package ${context.packageName}", e)
    } catch (e: SecurityException) {
        Log.e(LOG_TAG, "When resuming taskId ${taskId}, SecurityException starting activity: ${e.message}", e)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the catch-all below does not swallow it and log it as an
        // error.
        throw e
    } catch (e: Exception) {
        Log.e(LOG_TAG, "Exception resuming taskId $taskId: ${e.message}", e)
    }
}

/** Runs action handling and finishes the pending result. */
suspend fun handleReceivedAction(
    receiver: NotificationReceiver,
    context: Context,
    intent: Intent,
    extras: Bundle,
    action: String,
    pendingResult: BroadcastReceiver.PendingResult,
    ) {
    try {
        receiver.handleAction(context, intent, extras, action)
    } finally {
        // Finishing in finally releases the pending broadcast even when handleAction throws.
        pendingResult.finish()
    }
}

/** Runs delegated work and handles failures. */
suspend fun CoroutineScope.runDelegatedWork(
    worker: DelegatedWorker,
    monitor: WorkMonitor,
    record: WorkRecord,
): WorkResult {
    // -256 means no stop has been requested
    val stopReason = AtomicInteger(-256)
    val future = worker.startWork()
    // The watcher runs beside the await and shares stopReason and the future; it is cancelled in
    // finally once the await ends.
    val stopWatch = launch { monitor.awaitStop(record, stopReason, future) }
    return try {
        future.await()
    } catch (e: CancellationException) {
        WorkLogger.get().error(RUNNER_TAG, "Delegated worker ${worker.javaClass} was cancelled", e)
        // If stopReason still holds -256, the original cancellation is rethrown; if it holds
        // another value and the future was cancelled, WorkerStoppedException carries that value.
        val stopping = stopReason.get() != -256
        if (future.isCancelled && stopping) {
            throw WorkerStoppedException(stopReason.get())
        }
        throw e
    } catch (e: Throwable) {
        WorkLogger.get().error(RUNNER_TAG, "Delegated worker ${worker.javaClass} threw exception in startWork.", e)
        throw e
    } finally {
        stopWatch.cancel()
    }
}

/** Runs [block] as the only active mutation of [guard], interrupting the mutation it replaces. */
suspend fun <R> CoroutineScope.runMutation(
    guard: MutationGuard,
    block: suspend () -> R,
): R {
    // Needs a Job in the coroutine context; the !! throws if there is none.
    val mutator = ActiveMutation(coroutineContext[Job]!!)
    val current = guard.currentMutator
    claim@ while (true) {
        val previous = current.get()
        // Both mutations run at the default priority, so this check never throws
        if (previous != null && MutationPriority.Default < MutationPriority.Default) {
            throw CancellationException("Current mutation had a higher priority")
        }
        do {
            // On success the replaced mutation's job is cancelled and both loops exit. The inner
            // loop retries while the slot still holds the same previous mutation; if another
            // mutation has taken the slot, the outer loop reads it again.
            if (current.compareAndSet(previous, mutator)) {
                if (previous != null) {
                    previous.job.cancel(InterruptedMutationException("Mutation interrupted"))
                }
                break@claim
            }
        } while (current.get() === previous)
    }
    // The mutex makes this block wait until the interrupted block has left the lock, so two blocks
    // never run at once.
    return guard.mutex.withLock {
        try {
            block()
        } finally {
            // Clears the slot only while it still holds this mutator; if a later mutation has
            // replaced it, the loop exits and leaves that mutation in place.
            while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
            }
        }
    }
}
