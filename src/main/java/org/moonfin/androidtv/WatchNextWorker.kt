package org.moonfin.androidtv

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The Watch Next refresh: unique periodic work "watch_next_refresh" (hourly, on a connected
 * network) and the one-off runRefreshNow, both from WatchNextChannelHandler. The rows come from the media
 * server, which only the Dart side talks to, so one refresh asks it for them: on the main thread
 * it invokes `refreshWatchNext` on the watch-next channel of the running engine, and Dart answers
 * with `publish` / `publishChannels`. With no engine there is no one to ask, and the work is
 * retried (linear backoff, 10 minutes).
 */
class WatchNextWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = updateWatchNext()

    suspend fun updateWatchNext(): Result = withContext(Dispatchers.Main) {
        val engine = MainActivity.engine
        if (engine == null) {
            Result.retry()
        } else {
            MethodChannel(engine.dartExecutor.binaryMessenger, MainActivity.WATCH_NEXT_CHANNEL)
                .invokeMethod("refreshWatchNext", null)
            Result.success()
        }
    }
}
