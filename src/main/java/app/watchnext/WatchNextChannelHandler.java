/*
 * Handles Flutter method-channel calls by switching on the hash of the method name, then
 * confirming the name with equals. A null or unmatched name ends in notImplemented. Watch Next
 * publish and clear run on the VariantHolder's executor, and only on API 26 or later. Channel
 * publish and clear run on the MultiDelegate's executor, and only when TV channels are supported.
 * Periodic refresh is managed through WorkManager under one unique work name, and the launch deep
 * link is handed out only once.
 */
package app.watchnext;

import android.content.Context;
import android.os.Build;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.media.glue.DispatchRunnable;

import kotlin.collections.CollectionsKt;

import org.moonfin.androidtv.MainActivity;
import org.moonfin.androidtv.WatchNextWorker;

import app.support.VariantHolder;
import pa.MultiDelegate;

/**
 * The watch-next channel: Watch Next rows, TV preview channels, the periodic refresh and the
 * launch deep link. first is the Watch Next VariantHolder, second the channels MultiDelegate,
 * third the MainActivity.
 */
public final class WatchNextChannelHandler implements MethodChannel.MethodCallHandler {
    public final int taskType;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The arguments are stored as plain Object and only cast in onMethodCall, so a wrong type
     * fails with ClassCastException on the first call, not here.
     */
    public WatchNextChannelHandler(Object first, Object second, Object third, int taskType) {
        this.taskType = taskType;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // These casts run on every call before dispatch, so even an unknown method needs all three
        // fields to have the expected types.
        VariantHolder variantHolder = (VariantHolder) this.first;
        Executor executor = (ExecutorService) variantHolder.secondary;
        MultiDelegate multiDelegate = (MultiDelegate) this.second;
        Executor channelExecutor = (ExecutorService) multiDelegate.getSecondary();
        MainActivity activity = (MainActivity) this.third;
        String method = call.method;
        if (method != null) {
            int hashCode = method.hashCode();
            // Shared default for publish and publishChannels, so a missing argument dispatches an
            // empty list instead of null.
            List items = CollectionsKt.emptyList();
            // Each case re-checks equals because different strings can share a hash; a mismatch
            // breaks out to notImplemented.
            switch (hashCode) {
                case -1497329867: {
                    if (!method.equals("cancelPeriodic")) {
                        break;
                    }
                    Context applicationContext = activity.getApplicationContext();
                    // The unique name must match the one used by schedulePeriodic; success is
                    // reported either way.
                    WorkManager.getInstance(applicationContext).cancelUniqueWork("watch_next_refresh");
                    result.success(null);
                    return;
                }
                case -1446410670: {
                    if (!method.equals("schedulePeriodic")) {
                        break;
                    }
                    Context applicationContext = activity.getApplicationContext();
                    WorkManager scheduler = WorkManager.getInstance(applicationContext);
                    TimeUnit unit = TimeUnit.HOURS;
                    // A one-hour interval with a one-hour flex lets each run fall anywhere within
                    // its hour.
                    PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(WatchNextWorker.class, 1L, unit, 1L, unit);
                    TimeUnit minutes = TimeUnit.MINUTES;
                    // The first run comes no sooner than 15 minutes after enqueueing.
                    builder.setInitialDelay(15L, minutes);
                    Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                    builder.setConstraints(constraints);
                    // Linear backoff adds 10 minutes per retry, e.g. 10, 20, then 30 minutes.
                    builder.setBackoffCriteria(BackoffPolicy.LINEAR, 10L, minutes);
                    PeriodicWorkRequest request = builder.build();
                    // With KEEP, an existing watch_next_refresh is left in place and the new
                    // request is dropped, so repeated calls neither reset the timer nor apply
                    // changed settings.
                    scheduler.enqueueUniquePeriodicWork("watch_next_refresh", ExistingPeriodicWorkPolicy.KEEP, request);
                    result.success(null);
                    return;
                }
                case -235365105: {
                    if (!method.equals("publish")) {
                        break;
                    }
                    List list = (List) call.argument("items");
                    if (list != null) {
                        items = list;
                    }
                    // Below API 26 the items are ignored, yet the call still succeeds.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        executor.execute(new DispatchRunnable(variantHolder, items, 21));
                    }
                    // Success is sent once the work is queued, before it finishes, so Dart never
                    // hears about failures in the background task.
                    result.success(null);
                    return;
                }
                case 94746189:
                    if (!method.equals("clear")) {
                        break;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Like publish, this is skipped below API 26 with success still returned.
                        executor.execute(() -> variantHolder.deleteWatchNextRows());
                    }
                    result.success(null);
                    return;
                case 410063590: {
                    if (!method.equals("runRefreshNow")) {
                        break;
                    }
                    Context applicationContext = activity.getApplicationContext();
                    // This one-off request has no constraints and no unique name, so repeated
                    // calls can queue several refreshes side by side.
                    WorkManager.getInstance(applicationContext).enqueue(new OneTimeWorkRequest.Builder(WatchNextWorker.class).build());
                    result.success(null);
                    return;
                }
                case 694395197:
                    if (!method.equals("clearChannels")) {
                        break;
                    }
                    // Skipped when TV channels are not supported; the call still reports success.
                    if (multiDelegate.isTvChannelSupported()) {
                        channelExecutor.execute(() -> multiDelegate.syncChannels(CollectionsKt.emptyList()));
                    }
                    result.success(null);
                    return;
                case 1958138932:
                    if (!method.equals("getInitialDeepLink")) {
                        break;
                    }
                    // The link is returned before it is cleared, so only the first call after
                    // launch sees it and later calls get null; swapping these lines would always
                    // return null.
                    result.success(activity.initialDeepLink);
                    activity.initialDeepLink = null;
                    return;
                case 2068620799: {
                    if (!method.equals("publishChannels")) {
                        break;
                    }
                    List list = (List) call.argument("channels");
                    if (list != null) {
                        items = list;
                    }
                    // A missing channels argument becomes an empty list, and nothing runs unless
                    // TV channels are supported.
                    if (multiDelegate.isTvChannelSupported()) {
                        // Runs on the channel delegate's executor, separate from the Watch Next
                        // executor.
                        channelExecutor.execute(new DispatchRunnable(multiDelegate, items, 20));
                    }
                    result.success(null);
                    return;
                }
                default:
                    break;
            }
        }
        // Reached for a null method, an unknown hash, or a hash match whose equals check failed.
        result.notImplemented();
    }
}
