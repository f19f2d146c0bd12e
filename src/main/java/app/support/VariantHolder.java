/*
 * Connects Android input and the TV provider's Watch Next table to a Flutter app, with the
 * constructor deciding which half an instance serves. With kind 11, dispatchGamepadMotion reads
 * the axis table in secondary and the per-axis cache in primary, and forwards only values that
 * moved to Dart over a MethodChannel. With the Context constructor, queryWatchNextRows takes a
 * snapshot of every Watch Next row as ContentValues and deleteWatchNextRows removes each snapshot
 * row by _id. syncWatchNext uses that snapshot to delete rows that no longer match the requested
 * items and bulk-inserts rows for items that have none. Every method casts primary and secondary
 * to its own role's types, so calling it on an instance of the other kind fails with a
 * ClassCastException.
 */
package app.support;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.tv.TvContract;
import android.net.Uri;
import android.view.InputDevice;
import android.view.MotionEvent;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import org.moonfin.androidtv.MainActivity;

/**
 * A holder whose roles are chosen by kind. Kind 11 reports a gamepad's analog axes to Dart as
 * onGamepadEvent: primary holds the last value sent per axis, secondary the axes (GamepadAxis).
 * Kind 12 is the Watch Next publisher: primary is the context, secondary the single-thread
 * executor the rows are written on.
 */
public final class VariantHolder {
    // Selects which of the two roles (11 or 12) this instance serves.
    public final int kind;
    public Object primary;
    public Object secondary;

    /**
     * Returns true whenever the axis list has any entry, whether or not anything was sent, so with
     * the thirteen axes set up for kind 11 every event counts as handled. Each axis whose value
     * changed produces its own onGamepadEvent call, in list order.
     */
    public boolean dispatchGamepadMotion(MotionEvent motionEvent, MethodChannel channel) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        Intrinsics.checkNotNullParameter(channel, "channel");
        Iterator iterator = ((List) this.secondary).iterator();
        boolean handled = false;
        while (iterator.hasNext()) {
            GamepadAxis axis = (GamepadAxis) iterator.next();
            LinkedHashMap lastValues = (LinkedHashMap) this.primary;
            boolean inverted = axis.inverted;
            int axisId = axis.axis;
            // Inverted axes are negated before the comparison and the send, so a raw AXIS_Y of 0.5
            // is cached and reported as -0.5.
            int sign = inverted ? -1 : 1;
            float axisValue = motionEvent.getAxisValue(axisId) * sign;
            Float previous = (Float) lastValues.get(axisId);
            // Sends on the first reading of an axis or when the signed value moved by 0.001 or
            // more. If the last sent value is 0.2500 and the new one is 0.2505, nothing is sent
            // and 0.2500 stays the baseline; 0.2512 is sent and cached. The negated comparison
            // also sends when the difference is NaN.
            if (previous == null || !(Math.abs(axisValue - previous.floatValue()) < 0.001)) {
                // The cache is written before invokeMethod, so if sending throws, the same value
                // still counts as sent on the next event.
                lastValues.put(axisId, axisValue);
                // Looked up by device id; when this is null the event map simply lacks vendorId
                // and productId.
                InputDevice device = InputDevice.getDevice(motionEvent.getDeviceId());
                Pair[] pairs = new Pair[5];
                String gamepadId = String.valueOf(motionEvent.getDeviceId());
                pairs[0] = new Pair("gamepadId", gamepadId);
                Long eventTime = motionEvent.getEventTime();
                pairs[1] = new Pair("time", eventTime);
                pairs[2] = new Pair("type", "analog");
                // The key is the platform's axis name, for example "AXIS_X", not the numeric id.
                String axisName = MotionEvent.axisToString(axisId);
                pairs[3] = new Pair("key", axisName);
                Float boxedValue = axisValue;
                pairs[4] = new Pair("value", boxedValue);
                // Built mutable so the device fields can be added below.
                Map event = MapsKt.mutableMapOf(pairs);
                if (device != null) {
                    event.put("vendorId", device.getVendorId());
                    event.put("productId", device.getProductId());
                }
                channel.invokeMethod("onGamepadEvent", event);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Only kind 11 fills the fields: thirteen axes, with Y, RZ, HAT_Y and RY inverted, listed in
     * the order their events are sent. Any other value leaves primary and secondary null.
     */
    public VariantHolder(int i) {
        this.kind = i;
        switch (i) {
            case 11:
                // Starts empty, so the first event sends every axis once.
                this.primary = new LinkedHashMap<>();
                this.secondary = CollectionsKt.listOf(new GamepadAxis[]{new GamepadAxis(MotionEvent.AXIS_X, false),
                        new GamepadAxis(MotionEvent.AXIS_Y, true), new GamepadAxis(MotionEvent.AXIS_Z, false),
                        new GamepadAxis(MotionEvent.AXIS_RZ, true), new GamepadAxis(MotionEvent.AXIS_HAT_X, false),
                        new GamepadAxis(MotionEvent.AXIS_HAT_Y, true), new GamepadAxis(MotionEvent.AXIS_LTRIGGER, false),
                        new GamepadAxis(MotionEvent.AXIS_RTRIGGER, false), new GamepadAxis(MotionEvent.AXIS_BRAKE, false),
                        new GamepadAxis(MotionEvent.AXIS_GAS, false), new GamepadAxis(MotionEvent.AXIS_WHEEL, false),
                        new GamepadAxis(MotionEvent.AXIS_RX, false), new GamepadAxis(MotionEvent.AXIS_RY, true)});
                return;
        }
    }

    /**
     * Kind 12; this context serves every content resolver call in the Watch Next methods.
     */
    public VariantHolder(Context context) {
        this.kind = 12;
        Intrinsics.checkNotNullParameter(context, "context");
        this.primary = context;
        // A single worker runs submitted tasks one at a time, in submission order.
        this.secondary = Executors.newSingleThreadExecutor();
    }

    /**
     * Copies every column of every Watch Next row into a new list, or returns an empty list when
     * the resolver yields no cursor. Errors from the query or from cursor movement escape
     * unchecked through sneakyThrow, and the cursor is closed on both paths.
     */
    public ArrayList queryWatchNextRows() {
        try {
            ArrayList programs = new ArrayList<>();
            Cursor cursor = ((Context) this.primary).getContentResolver().query(TvContract.WatchNextPrograms.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            try {
                                ContentValues program = new ContentValues();
                                // Copying the row detaches it from the cursor, so the list stays
                                // usable after close.
                                DatabaseUtils.cursorRowToContentValues(cursor, program);
                                programs.add(program);
                            } catch (Throwable rowError) {
                                // A row that cannot be copied is skipped: the failure value is
                                // discarded and the loop goes on with the next row.
                                ResultKt.createFailure(rowError);
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Throwable queryError) {
                    // On failure the cursor goes to closeFinally together with the error before it is
                    // rethrown, and close below runs only on the normal path.
                    try {
                        throw queryError;
                    } finally {
                        CloseableKt.closeFinally(cursor, queryError);
                    }
                }
                cursor.close();
                return programs;
            }
            return programs;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Deletes each row that queryWatchNextRows returned, with one resolver delete per row; rows
     * added after the query are left alone.
     */
    public void deleteWatchNextRows() {
        ArrayList programs = queryWatchNextRows();
        int size = programs.size();
        int index = 0;
        while (index < size) {
            Object row = programs.get(index);
            index++;
            ContentValues program = (ContentValues) row;
            ContentResolver contentResolver = ((Context) this.primary).getContentResolver();
            Long asLong = program.getAsLong("_id");
            // A row without _id yields -1, so its delete goes to the URI ending in /-1 rather than
            // to the whole table URI.
            long rowId = asLong == null ? -1L : asLong.longValue();
            contentResolver.delete(ContentUris.withAppendedId(TvContract.WatchNextPrograms.CONTENT_URI, rowId), null, null);
        }
    }

    /**
     * Makes the Watch Next table match list, a list of item maps keyed by "id". It first deletes
     * stale rows, then collects the ids whose rows survived, then bulk-inserts one new row per
     * remaining item. A row survives only when browsable is 1, its internal_provider_id is a
     * requested id and watch_next_type is not 0, so every continue row is deleted and rebuilt with
     * the current resume position.
     */
    public void syncWatchNext(List list) {
        Context context = (Context) this.primary;
        // One boxed 0 shared by the poster aspect ratio and by watch_next_type 0.
        Integer zero = 0;
        ArrayList requestedIds = new ArrayList<>();
        Iterator iterator = list.iterator();
        while (true) {
            boolean hasNext = iterator.hasNext();
            String id = null;
            if (!hasNext) {
                break;
            }
            // Items whose id is missing or not a String are ignored here and are never inserted
            // either.
            Object idValue = ((Map) iterator.next()).get("id");
            if (idValue instanceof String) {
                id = (String) idValue;
            }
            if (id != null) {
                requestedIds.add(id);
            }
        }
        // A set for fast lookup; duplicate ids collapse to one.
        Set requestedIdSet = CollectionsKt.toSet(requestedIds);
        ArrayList existingRows = queryWatchNextRows();
        ArrayList staleRows = new ArrayList<>();
        int existingCount = existingRows.size();
        int index = 0;
        while (true) {
            // Each row starts as stale and is cleared only by the test below.
            int stale = 1;
            if (index >= existingCount) {
                break;
            }
            Object row = existingRows.get(index);
            index++;
            ContentValues program = (ContentValues) row;
            String providerId = program.getAsString("internal_provider_id");
            ContentValues programValues = program;
            Integer browsable = programValues.getAsInteger("browsable");
            // With "a" requested, a browsable row for "a" with watch_next_type 1 is kept, while
            // the same row with type 0, browsable 0 or id "b" is deleted. A missing
            // watch_next_type reads as -1, so that alone does not make a row stale.
            if (browsable != null && browsable.intValue() == 1 && providerId != null && requestedIdSet.contains(providerId)) {
                Integer watchNextType = programValues.getAsInteger("watch_next_type");
                if ((watchNextType == null ? -1 : watchNextType.intValue()) != 0) {
                    stale = 0;
                }
            }
            if (stale != 0) {
                staleRows.add(row);
            }
        }
        int staleCount = staleRows.size();
        int staleIndex = 0;
        while (staleIndex < staleCount) {
            Object row = staleRows.get(staleIndex);
            staleIndex++;
            ContentValues program = (ContentValues) row;
            ContentResolver contentResolver = context.getContentResolver();
            Long asLong = program.getAsLong("_id");
            // As in deleteWatchNextRows, a missing _id becomes -1.
            long rowId = asLong == null ? -1L : asLong.longValue();
            contentResolver.delete(ContentUris.withAppendedId(TvContract.WatchNextPrograms.CONTENT_URI, rowId), null, null);
        }
        ArrayList keptRows = new ArrayList<>();
        int existingSize = existingRows.size();
        int keptIndex = 0;
        while (keptIndex < existingSize) {
            Object row = existingRows.get(keptIndex);
            keptIndex++;
            // Kept rows are the snapshot rows not picked as stale, compared by ContentValues
            // equality.
            if (!staleRows.contains((ContentValues) row)) {
                keptRows.add(row);
            }
        }
        ArrayList keptIds = new ArrayList<>();
        int keptCount = keptRows.size();
        int idIndex = 0;
        while (idIndex < keptCount) {
            Object row = keptRows.get(idIndex);
            idIndex++;
            String providerId = ((ContentValues) row).getAsString("internal_provider_id");
            if (providerId != null) {
                keptIds.add(providerId);
            }
        }
        // Items whose id already has a kept row are skipped below, so a surviving row is not
        // duplicated.
        Set keptIdSet = CollectionsKt.toSet(keptIds);
        ArrayList newRows = new ArrayList<>();
        for (Map map : (List<Map>) list) {
            Object idValue = map.get("id");
            String id;
            if (idValue instanceof String) {
                id = (String) idValue;
            } else {
                id = null;
            }
            ContentValues values;
            // A row is built only for an item with a String id and no kept row.
            if (id != null && !keptIdSet.contains(id)) {
                Object itemIdValue = map.get("id");
                String itemId;
                if (itemIdValue instanceof String) {
                    itemId = (String) itemIdValue;
                } else {
                    itemId = null;
                }
                ContentValues program;
                if (itemId == null) {
                    program = null;
                } else {
                    Object kindValue = map.get("kind");
                    // Only the exact kind "movie" gives program type 0. Anything else, including a
                    // missing kind, gives 3; the platform defines 0 as the movie type and 3 as the
                    // TV episode type.
                    boolean isMovie = Intrinsics.areEqual(kindValue instanceof String ? (String) kindValue : null, "movie");
                    Object resumeValue = map.get("resumePositionMs");
                    Number resumeNumber;
                    if (resumeValue instanceof Number) {
                        resumeNumber = (Number) resumeValue;
                    } else {
                        resumeNumber = null;
                    }
                    int resumePosition;
                    if (resumeNumber != null) {
                        // intValue drops any fraction. A missing or non-numeric value counts as 0,
                        // which later makes the row a plain next item.
                        resumePosition = resumeNumber.intValue();
                    } else {
                        resumePosition = 0;
                    }
                    // The launch intent targets this package's main activity and carries the item
                    // id. It is stored as an intent URI so the launcher can open the item.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setPackage(context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("org.moonfin.androidtv.watchnext.ITEM_ID", itemId);
                    Object serverIdValue = map.get("serverId");
                    String serverId;
                    if (serverIdValue instanceof String) {
                        serverId = (String) serverIdValue;
                    } else {
                        serverId = null;
                    }
                    if (serverId != null) {
                        // An empty server id is treated like a missing one and adds no extra.
                        if (serverId.length() <= 0) {
                            serverId = null;
                        }
                        if (serverId != null) {
                            intent.putExtra("org.moonfin.androidtv.watchnext.SERVER_ID", serverId);
                        }
                    }
                    ContentValues builder = new ContentValues();
                    builder.put("internal_provider_id", itemId);
                    int type = isMovie ? 0 : 3;
                    builder.put("type", Integer.valueOf(type));
                    // 0 is the platform's 16:9 poster ratio.
                    builder.put("poster_art_aspect_ratio", zero);
                    Object titleValue = map.get("title");
                    String title;
                    if (titleValue instanceof String) {
                        title = (String) titleValue;
                    } else {
                        title = null;
                    }
                    if (title == null) {
                        // A missing title is stored as an empty string rather than left out.
                        title = "";
                    }
                    builder.put("title", title);
                    // URI_INTENT_SCHEME gives an "intent:" string that Intent.parseUri can turn
                    // back into the same intent.
                    Uri intentUri = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME));
                    builder.put("intent_uri", intentUri == null ? null : intentUri.toString());
                    Object episodeTitleValue = map.get("episodeTitle");
                    String episodeTitle;
                    if (episodeTitleValue instanceof String) {
                        episodeTitle = (String) episodeTitleValue;
                    } else {
                        episodeTitle = null;
                    }
                    if (episodeTitle != null) {
                        builder.put("episode_title", episodeTitle);
                    }
                    Object seasonValue = map.get("seasonNumber");
                    Number seasonNumber;
                    if (seasonValue instanceof Number) {
                        seasonNumber = (Number) seasonValue;
                    } else {
                        seasonNumber = null;
                    }
                    if (seasonNumber != null) {
                        // Season and episode numbers are stored as decimal text, so 2.0 becomes
                        // "2".
                        String seasonText = String.valueOf(seasonNumber.intValue());
                        builder.put("season_display_number", seasonText);
                    }
                    Object episodeValue = map.get("episodeNumber");
                    Number episodeNumber;
                    if (episodeValue instanceof Number) {
                        episodeNumber = (Number) episodeValue;
                    } else {
                        episodeNumber = null;
                    }
                    if (episodeNumber != null) {
                        String episodeText = String.valueOf(episodeNumber.intValue());
                        builder.put("episode_display_number", episodeText);
                    }
                    Object descriptionValue = map.get("description");
                    String description;
                    if (descriptionValue instanceof String) {
                        description = (String) descriptionValue;
                    } else {
                        description = null;
                    }
                    if (description != null) {
                        builder.put("short_description", description);
                    }
                    Object posterValue = map.get("posterUri");
                    String poster;
                    if (posterValue instanceof String) {
                        poster = (String) posterValue;
                    } else {
                        poster = null;
                    }
                    if (poster != null) {
                        Uri posterUri = Uri.parse(poster);
                        builder.put("poster_art_uri", posterUri == null ? null : posterUri.toString());
                    }
                    Object durationValue = map.get("durationMs");
                    Number duration;
                    if (durationValue instanceof Number) {
                        duration = (Number) durationValue;
                    } else {
                        duration = null;
                    }
                    if (duration != null) {
                        int durationMillis = duration.intValue();
                        builder.put("duration_millis", Integer.valueOf(durationMillis));
                    }
                    Object engagementValue = map.get("lastEngagementMs");
                    Number engagement;
                    if (engagementValue instanceof Number) {
                        engagement = (Number) engagementValue;
                    } else {
                        engagement = null;
                    }
                    if (engagement != null) {
                        // Kept as a long, so epoch milliseconds fit without narrowing.
                        long engagementMillis = engagement.longValue();
                        builder.put("last_engagement_time_utc_millis", Long.valueOf(engagementMillis));
                    }
                    // A positive resume position makes a continue row (type 0) that carries its
                    // playback position; 0 or less makes a type 1 row with no position. For
                    // example, 125000 gives a continue row resuming at 2:05.
                    if (resumePosition > 0) {
                        builder.put("watch_next_type", zero);
                        builder.put("last_playback_position_millis", Integer.valueOf(resumePosition));
                    } else {
                        builder.put("watch_next_type", Integer.valueOf(1));
                    }
                    program = builder;
                }
                if (program != null) {
                    values = new ContentValues(program);
                } else {
                    values = null;
                }
            } else {
                values = null;
            }
            if (values != null) {
                newRows.add(values);
            }
        }
        // Skips the provider call when every item already has a row.
        if (!newRows.isEmpty()) {
            context.getContentResolver().bulkInsert(TvContract.WatchNextPrograms.CONTENT_URI, (ContentValues[]) newRows.toArray(new ContentValues[0]));
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original Throwable leave unchanged. The RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
