/*
 * Checks the watch-next channel through an AppDriver: call sends a method and then waits, rows
 * reads a TvContract table back as ContentValues, and refreshWork looks up the unique refresh work
 * in WorkManager. Each test issues calls, then compares provider rows, WorkManager state and the
 * ordered replies collected in out. Watch-next rows, preview channels and programs, periodic
 * refresh scheduling and the launch deep link are each covered.
 */
package org.moonfin.androidtv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.tv.TvContract;
import android.net.Uri;

import androidx.work.BackoffPolicy;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchNextTest {
    /**
     * MOVIE carries a resume position of 60000 and a server id; EPISODE has neither, which makes
     * it a "next" row rather than a resume row.
     */
    private static final String MOVIE = "{\"id\":\"m1\",\"kind\":\"movie\",\"title\":\"A Movie\",\"resumePositionMs\":60000,\"serverId\":\"s1\"}";
    private static final String EPISODE = "{\"id\":\"e1\",\"kind\":\"episode\",\"title\":\"A Show\",\"episodeTitle\":\"Pilot\"}";
    /**
     * CHANNELS has two channels; the second has no title and no items, and item m2 has no kind and
     * no poster.
     */
    private static final String CHANNELS = "{\"channels\":[{\"key\":\"latest\",\"title\":\"Latest\",\"items\":["
            + "{\"id\":\"e1\",\"kind\":\"episode\",\"title\":\"A Show\",\"posterUri\":\"http://127.0.0.1/e1.jpg\"},"
            + "{\"id\":\"m2\",\"title\":\"No poster\"}]},{\"key\":\"resume\",\"items\":[]}]}";
    private final List<String> out = new ArrayList<>();
    /**
     * Not final because the deep-link test swaps in a driver started with a launch intent.
     */
    private AppDriver driver = new AppDriver(out::add);

    /**
     * The 300 wait after each call gives the method's work time to finish before rows or out are
     * checked.
     */
    private void call(String method, String arguments) throws Exception {
        driver.execute("call " + MainActivity.WATCH_NEXT_CHANNEL + " " + method + " " + arguments);
        driver.execute("wait 300");
    }

    /**
     * Queries the whole table with no projection, selection or sort order, so the get(0) and
     * get(1) indexes in the tests depend on the provider's returned order.
     */
    private List<ContentValues> rows(Uri uri) {
        List<ContentValues> rows = new ArrayList<>();
        // try-with-resources closes the cursor even if copying a row throws.
        try (Cursor cursor = driver.activity.getContentResolver().query(uri, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        }
        return rows;
    }

    private List<WorkInfo> refreshWork() throws Exception {
        // The name must match the unique work name schedulePeriodic enqueues under; get() blocks
        // until the query completes.
        return WorkManager.getInstance(driver.activity).getWorkInfosForUniqueWork("watch_next_refresh").get();
    }

    @Test
    public void publishWritesOneRowPerItemAndDropsUnlistedOnes() throws Exception {
        call("publish", "{\"items\":[" + MOVIE + "," + EPISODE + "]}");
        List<ContentValues> rows = rows(TvContract.WatchNextPrograms.CONTENT_URI);
        assertEquals(2, rows.size());
        ContentValues movie = rows.get(0);
        assertEquals("A Movie", movie.getAsString("title"));
        // The movie's resumePositionMs is stored as last_playback_position_millis.
        assertEquals("60000", movie.getAsString("last_playback_position_millis"));
        // intent_uri is an intent: URI whose extras carry the item id and server id used for
        // launching.
        Intent intent = Intent.parseUri(movie.getAsString("intent_uri"), Intent.URI_INTENT_SCHEME);
        assertEquals("m1", intent.getStringExtra("org.moonfin.androidtv.watchnext.ITEM_ID"));
        assertEquals("s1", intent.getStringExtra("org.moonfin.androidtv.watchnext.SERVER_ID"));
        // An episode with no resume position is a "next" row (type 1) of type TYPE_EPISODE (3).
        assertEquals(List.of("3", "1", "Pilot"), List.of(rows.get(1).getAsString("type"),
                rows.get(1).getAsString("watch_next_type"), rows.get(1).getAsString("episode_title")));
        // Publishing only the episode removes the movie's row, so e1 is now the first row.
        call("publish", "{\"items\":[" + EPISODE + "]}");
        assertEquals("e1", rows(TvContract.WatchNextPrograms.CONTENT_URI).get(0).getAsString("internal_provider_id"));
        // Every publish answers "ok null", one line per call.
        assertEquals(List.of("ok null", "ok null"), out);
    }

    @Test
    public void clearRemovesTheRows() throws Exception {
        call("publish", "{\"items\":[" + MOVIE + "," + EPISODE + "]}");
        call("clear", "{}");
        assertEquals(0, rows(TvContract.WatchNextPrograms.CONTENT_URI).size());
        assertEquals(List.of("ok null", "ok null"), out);
    }

    @Test
    public void resumeRowsAreRebuiltWhileNextRowsAreKept() throws Exception {
        call("publish", "{\"items\":[" + MOVIE + "," + EPISODE + "]}");
        call("publish", "{\"items\":[" + MOVIE.replace("60000", "90000") + "," + EPISODE + "]}");
        List<ContentValues> rows = rows(TvContract.WatchNextPrograms.CONTENT_URI);
        // The episode keeps its row (_id 2); the movie's row is replaced with the new position.
        assertEquals("2", rows.get(0).getAsString("_id"));
        // The first publish gave the movie _id 1 and the episode _id 2; the movie's replacement
        // row gets _id 3 with the new 90000 position.
        assertEquals(List.of("3", "90000"), List.of(rows.get(1).getAsString("_id"), rows.get(1).getAsString("last_playback_position_millis")));
    }

    @Test
    public void anItemWithoutIdGetsNoRow() throws Exception {
        // An item without an id is skipped, yet the call still answers "ok null".
        call("publish", "{\"items\":[{\"kind\":\"movie\",\"title\":\"No id\"}]}");
        assertEquals(List.of("ok null"), out);
        assertEquals(0, rows(TvContract.WatchNextPrograms.CONTENT_URI).size());
    }

    @Test
    public void publishChannelsCreatesChannelsAndProgramsWithPosters() throws Exception {
        call("publishChannels", CHANNELS);
        List<ContentValues> channels = rows(TvContract.Channels.CONTENT_URI);
        // A channel without a title is named by its key; an item without a poster gets no program.
        assertEquals(List.of("Latest", "resume"), List.of(channels.get(0).getAsString("display_name"), channels.get(1).getAsString("display_name")));
        List<ContentValues> programs = rows(TvContract.PreviewPrograms.CONTENT_URI);
        // Only e1 has a posterUri, so exactly one preview program exists.
        assertEquals(1, programs.size());
        // The program's channel_id links it to the first channel's _id.
        assertEquals(List.of("A Show", channels.get(0).getAsString("_id")), List.of(programs.get(0).getAsString("title"), programs.get(0).getAsString("channel_id")));
        // Republishing with only the resume channel deletes the latest channel and its program.
        call("publishChannels", "{\"channels\":[{\"key\":\"resume\",\"items\":[]}]}");
        assertEquals(1, rows(TvContract.Channels.CONTENT_URI).size());
        assertEquals(0, rows(TvContract.PreviewPrograms.CONTENT_URI).size());
    }

    @Test
    public void clearChannelsRemovesChannelsAndPrograms() throws Exception {
        call("publishChannels", CHANNELS);
        call("clearChannels", "{}");
        // A zero sum means both the channel table and the program table are empty.
        assertEquals(0, rows(TvContract.Channels.CONTENT_URI).size() + rows(TvContract.PreviewPrograms.CONTENT_URI).size());
        assertEquals(List.of("ok null", "ok null"), out);
    }

    @Test
    public void withoutLeanbackNoChannelIsPublished() throws Exception {
        // Turning FEATURE_LEANBACK off makes publishChannels a no-op that still answers "ok null".
        shadowOf(driver.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, false);
        call("publishChannels", CHANNELS);
        assertEquals(List.of("ok null"), out);
        assertEquals(0, rows(TvContract.Channels.CONTENT_URI).size());
    }

    @Test
    public void schedulePeriodicEnqueuesTheHourlyRefreshOnce() throws Exception {
        call("schedulePeriodic", "{}");
        // Scheduling twice must still leave a single entry under the unique name.
        call("schedulePeriodic", "{}");
        List<WorkInfo> work = refreshWork();
        assertEquals(1, work.size());
        WorkInfo info = work.get(0);
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        // A one-hour repeat (3600000 ms), a flex interval equal to the repeat, and a 15-minute
        // initial delay (900000 ms).
        assertEquals(List.of(3600000L, 3600000L, 900000L), List.of(info.getPeriodicityInfo().getRepeatIntervalMillis(),
                info.getPeriodicityInfo().getFlexIntervalMillis(), info.getInitialDelayMillis()));
        assertEquals(NetworkType.CONNECTED, info.getConstraints().getRequiredNetworkType());
        // Backoff settings are not exposed by WorkInfo, so they are read from the stored WorkSpec.
        WorkSpec spec = WorkManagerImpl.getInstance(driver.activity).getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString());
        assertEquals(BackoffPolicy.LINEAR, spec.backoffPolicy);
        // Linear backoff with a 10-minute delay (600000 ms).
        assertEquals(600000L, spec.backoffDelayDuration);
    }

    @Test
    public void cancelPeriodicCancelsTheRefresh() throws Exception {
        call("schedulePeriodic", "{}");
        call("cancelPeriodic", "{}");
        // Cancelling moves the unique refresh work to CANCELLED.
        assertEquals(WorkInfo.State.CANCELLED, refreshWork().get(0).getState());
        assertEquals(List.of("ok null", "ok null"), out);
    }

    @Test
    public void runRefreshNowAsksDartForFreshRows() throws Exception {
        call("runRefreshNow", "{}");
        // The extra wait lets the worker run; it invokes refreshWatchNext with null arguments
        // after the "ok null" reply.
        driver.execute("wait 1000");
        assertEquals(List.of("ok null", "invoke " + MainActivity.WATCH_NEXT_CHANNEL + " refreshWatchNext null"), out);
    }

    @Test
    public void aRefreshWithNoEngineIsRetried() throws Exception {
        // With no engine the worker cannot reach Dart, so after one attempt the work is back in
        // ENQUEUED with a run attempt count of 1, and out holds only the reply.
        MainActivity.engine = null;
        call("runRefreshNow", "{}");
        driver.execute("wait 1000");
        // This work is found by the tag holding the worker's class name rather than by the unique
        // periodic name.
        List<WorkInfo> work = WorkManager.getInstance(driver.activity).getWorkInfosByTag(WatchNextWorker.class.getName()).get();
        assertEquals(List.of(WorkInfo.State.ENQUEUED, 1), List.of(work.get(0).getState(), work.get(0).getRunAttemptCount()));
        assertEquals(List.of("ok null"), out);
    }

    @Test
    public void getInitialDeepLinkHandsOutTheLaunchItemOnce() throws Exception {
        // The first driver was started without item extras, so this returns null.
        call("getInitialDeepLink", "{}");
        // A new driver started with ITEM_ID and SERVER_ID extras; the first call returns them as a
        // map and the second returns null, so the link is handed out once.
        driver = new AppDriver(out::add, new Intent().putExtra("org.moonfin.androidtv.watchnext.ITEM_ID", "e1")
                .putExtra("org.moonfin.androidtv.watchnext.SERVER_ID", "s1"));
        call("getInitialDeepLink", "{}");
        call("getInitialDeepLink", "{}");
        assertEquals(List.of("ok null", "ok {\"itemId\":\"e1\",\"serverId\":\"s1\"}", "ok null"), out);
    }
}
