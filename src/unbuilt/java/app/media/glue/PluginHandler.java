/*
 * Gathers unrelated callbacks into one class. The kind and target chosen at construction decide
 * which behaviour runs: bitmap downscaling, error reporting, list combining, track-entry building,
 * committing content from an input method, forwarding play requests, session commands, and
 * database maintenance jobs. Each method casts target to the type it expects, so a handler built
 * with a mismatched kind and target fails on its first call. Each of the three database jobs in
 * run opens a transaction, marks it successful only after all its work, and ends it in finally, so
 * an exception rolls back partial changes.
 */
package app.media.glue;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.audio2.NativeVideoPlugin;
import app.audio2.PlayerUiHelpers;
import app.cast.CastDiscoveryTask;
import app.compat.PlatformPayloadBuilder;
import app.content.ContentReceivers;
import app.content.LegacyPayloadBuilder;
import app.content.PayloadBuilder;
import app.functions.Mapper;
import app.imaging.BitmapUtils;
import app.input.ContentInfo;
import app.inputcompat.ContentInfoImpl;
import app.lists.Combiner;
import app.lists.ListBase;
import app.lists.ListBuilder;
import app.lists.ListMapper;
import app.lists.ListOps;
import app.lists.PackedList;
import app.metrics.DropReason;
import app.metrics.MetricsSnapshot;
import app.playback.PlayRequest;
import app.playback.PlayRequestHandler;
import app.player.GroupInfo;
import app.power.WakeLockManager;
import app.render.RenderOptions;
import app.results.Done;
import app.scheduler.WorkScheduler;
import app.selection.EntryFactory;
import app.selection.SelectionParams;
import app.selection.TrackEntry;
import app.state.StateHolder;
import app.storage.EventDatabase;
import app.storage.EventSource;
import app.storage.MetricsSource;
import app.support.VariantHolder;
import app.sync.GuardedWork;
import app.tasks.ListenerEvent;
import app.transport.Destination;
import app.upload.UploadJob;
import app.util.MultiRoleHelper;
import app.watchnext.MultiTaskHandler;
import kotlin.jvm.internal.Intrinsics;
import org.moonfin.androidtv.LibretroBridge;
import org.moonfin.nativevideo.Media3PlayerActivity;

// Shared handler; kind selects which operation each method performs. Its app roles (onMethodCall:
// the native video and emulator channels) are built from src/main/java.
public final class PluginHandler implements PlayRequestHandler, Mapper, CommandHandler, PlayerTask, GuardedWork, EntryFactory, Combiner {
    public final int kind;
    public final Object target;

    public PluginHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * options is ignored. holder becomes target with kind 7, which reaches the default branch of
     * every kind-based method.
     */
    public PluginHandler(StateHolder holder, RenderOptions options) {
        kind = 7;
        target = holder;
    }

    /**
     * Builds one TrackEntry per position in the group, paired with levels at that position. levels
     * must hold at least group.length values, or an ArrayIndexOutOfBoundsException is thrown.
     */
    @Override
    public final PackedList create(int index, GroupInfo group, int[] levels) {
        SelectionParams params = (SelectionParams) target;
        ListBuilder builder = ListBase.builder();
        for (int position = 0; position < group.length; position++) {
            builder.add(new TrackEntry(index, group, position, params, levels[position]));
        }
        return builder.build();
    }

    @Override
    public final Object apply(Object input) {
        switch (kind) {
            case 1:
                // Reports input as a RuntimeException and then falls out of the switch to return
                // null.
                ErrorReporter.report((ErrorReporter) target, (RuntimeException) input);
                break;
            default:
                MultiRoleHelper multiRoleHelper = (MultiRoleHelper) target;
                Bitmap bitmap = (Bitmap) input;
                int bitmapWidth = bitmap.getWidth();
                // count is the largest edge allowed, in pixels. Bitmaps within it in both
                // dimensions go to prepare unscaled.
                int min = multiRoleHelper.count;
                if (bitmapWidth > min || bitmap.getHeight() > min) {
                    float width = (float) min / bitmap.getWidth();
                    float height = (float) min / bitmap.getHeight();
                    // The smaller ratio makes both edges fit while keeping the aspect ratio. For
                    // example, 2000x1000 with count 500 gives ratios 0.25 and 0.5, so scale is
                    // 0.25 and the result is 500x250. The int casts truncate, so an edge can end
                    // one pixel short.
                    float scale = Math.min(width, height);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
                }
                return BitmapUtils.prepare(bitmap);
            case 5:
                Bitmap bitmap2 = (Bitmap) input;
                int height2 = bitmap2.getHeight();
                int width2 = bitmap2.getWidth();
                dc.a_2 sizeRule = (dc.a_2) ((WakeLockManager) target).sizeRule;
                // Only when sizeRule accepts the larger edge is each accepted edge reduced by one
                // pixel and the bitmap rescaled and prepared. Otherwise the input bitmap is
                // returned as it is, without prepare.
                if (sizeRule.a(Math.max(height2, width2))) {
                    if (sizeRule.a(height2)) {
                        height2--;
                    }
                    if (sizeRule.a(width2)) {
                        width2--;
                    }
                    return BitmapUtils.prepare(Bitmap.createScaledBitmap(bitmap2, width2, height2, true));
                }
                return bitmap2;
        }
        return null;
    }

    /**
     * The session key is ignored, and target must be a ListenerEvent that receives the player.
     */
    @Override
    public final void acceptEvent(PlayerControl player, SessionKey sessionKey) {
        ((ListenerEvent) target).accept(player);
    }

    /**
     * On API 25 and up, with flag bit 1 set, read permission is requested first, and failure
     * returns false before anything is delivered. The content info is then added to a copy of
     * bundle, or to a new one when bundle is null, so the caller's bundle is never modified.
     */
    public final boolean commitContent(ContentInfo contentInfo, int flags, Bundle bundle) {
        CastDiscoveryTask castDiscoveryTask = (CastDiscoveryTask) target;
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfoImpl) contentInfo.impl).requestPermission();
            } catch (Exception e4) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e4);
                return false;
            }
            Parcelable inputContentInfo = (Parcelable) ((ContentInfoImpl) contentInfo.impl).unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ContentInfoImpl impl = (ContentInfoImpl) contentInfo.impl;
        // The clip holds the content URI under the content's description.
        ClipData clip = new ClipData(impl.getDescription(), new ClipData.Item(impl.contentUri()));
        PayloadBuilder payloadBuilder;
        // API 31 and up use the platform builder; older versions fill the legacy builder's fields
        // directly. Both carry the value 2.
        if (Build.VERSION.SDK_INT >= 31) {
            payloadBuilder = new PlatformPayloadBuilder(clip, 2);
        } else {
            LegacyPayloadBuilder legacyBuilder = new LegacyPayloadBuilder();
            payloadBuilder = legacyBuilder;
            legacyBuilder.clip = clip;
            legacyBuilder.flags = 2;
        }
        payloadBuilder.setLinkUri(impl.linkUri());
        payloadBuilder.setExtras(bundle);
        // Returns true only when ContentReceivers.receive returns null for the built payload.
        return ContentReceivers.receive(castDiscoveryTask, payloadBuilder.build()) == null;
    }

    @Override
    public final Object combine(Object key, Object values) {
        // Maps the list of values through a VariantHolder that holds the target's converter and
        // the key.
        return ListOps.transform((List) values, new VariantHolder(((ListMapper) target).converter, key, 24));
    }

    @Override
    public final Object onPlayRequest(PlayRequest request) {
        SessionImpl session = (SessionImpl) target;
        // Handling is posted to the session's handler, so it runs later on that handler's thread.
        // The marker string is returned at once.
        session.handler.post(new h5.m_2(session, request, 28));
        return "onPlayRequested";
    }

    @Override
    public final Object handle(SessionImpl session, SessionKey sessionKey, int sequence) {
        switch (kind) {
            case 2:
                // Kind 2 adds the item list held in target to the session for this caller.
                return session.addItems(sessionKey, (ListBase) target);
            default:
                PlayerTask playerTask = (PlayerTask) target;
                Done done = Done.INSTANCE;
                // A released session skips both the event and the reply but still returns Done.
                if (!session.isReleased()) {
                    playerTask.acceptEvent(session.player, sessionKey);
                    // Replies after the task has run, reusing the caller's sequence so the reply
                    // can be matched to its request.
                    SessionStub.reply(session, sessionKey, sequence, new ErrorResult(0));
                }
                return done;
        }
    }

    @Override
    public final Object run() {
        switch (kind) {
            case 9:
                EventDatabase metricsStore = (EventDatabase) ((MetricsSource) target);
                int defaultCount = MetricsSnapshot.defaultCount;
                com.google.firebase.messaging.a0_2 holder = new com.google.firebase.messaging.a0_2(25, false);
                holder.w = null;
                holder.x = new ArrayList();
                holder.y = null;
                holder.v = "";
                HashMap map = new HashMap();
                SQLiteDatabase metricsDb = metricsStore.getDatabase();
                metricsDb.beginTransaction();
                try {
                    // Reads every row of log_event_dropped inside the transaction. Each row passes
                    // through a MultiTaskHandler that fills map and holder, and the resulting
                    // snapshot is returned after commit.
                    MetricsSnapshot snapshot = (MetricsSnapshot) EventDatabase.readCursor(metricsDb.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new MultiTaskHandler(metricsStore, map, holder, 10));
                    metricsDb.setTransactionSuccessful();
                    return snapshot;
                } finally {
                    metricsDb.endTransaction();
                }
            case 10:
                EventDatabase eventStore = (EventDatabase) ((EventSource) target);
                // Events older than the configured age are expired. For example, now 10,000 with
                // maxAgeMs 3,000 gives a cutoff of 7,000, and every event stamped before 7,000 is
                // dropped.
                long cutoff = eventStore.clock.now() - eventStore.config.maxAgeMs;
                SQLiteDatabase eventDb = eventStore.getDatabase();
                eventDb.beginTransaction();
                try {
                    String[] args = {String.valueOf(cutoff)};
                    Cursor cursor = eventDb.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    try {
                        // Each transport's count is recorded as MESSAGE_TOO_OLD before the delete,
                        // inside the same transaction, so the recorded drops match the rows
                        // removed.
                        while (cursor.moveToNext()) {
                            eventStore.recordDropped(cursor.getInt(0), DropReason.MESSAGE_TOO_OLD, cursor.getString(1));
                        }
                    } finally {
                        // The cursor is closed even if recordDropped throws, before the delete
                        // runs.
                        cursor.close();
                    }
                    int deleted = eventDb.delete("events", "timestamp_ms < ?", args);
                    eventDb.setTransactionSuccessful();
                    // Returns the number of deleted rows.
                    return Integer.valueOf(deleted);
                } finally {
                    eventDb.endTransaction();
                }
            case 11:
                EventDatabase uploadStore = (EventDatabase) ((UploadJob) target).store;
                SQLiteDatabase uploadDb = uploadStore.getDatabase();
                uploadDb.beginTransaction();
                try {
                    // Clearing the drop counts and stamping the upload time share one transaction,
                    // so both commit or neither does.
                    uploadDb.compileStatement("DELETE FROM log_event_dropped").execute();
                    uploadDb.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + uploadStore.clock.now()).execute();
                    uploadDb.setTransactionSuccessful();
                    break;
                } finally {
                    uploadDb.endTransaction();
                }
            default:
                com.google.firebase.messaging.a0_2 pending = (com.google.firebase.messaging.a0_2) target;
                // Schedules every destination the query returns, passing 1 and false to each
                // schedule call.
                for (Destination destination : (Iterable<Destination>) ((EventDatabase) ((EventSource) pending.w)).query(new u3.b_2(12))) {
                    ((WorkScheduler) pending.x).schedule(destination, 1, false);
                }
                break;
        }
        // Kinds 1, 11 and the default branch of run reach here and return null.
        return null;
    }

}
