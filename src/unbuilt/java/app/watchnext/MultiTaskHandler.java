/*
 * Implements many unrelated callback interfaces on one class that holds three untyped values and
 * an integer selector, and each callback casts those values to the types it needs. The largest
 * path is the event store. storeEvent logs and then runs applyInTransaction with selector 8 inside
 * the store's transaction, which writes the transport context, the event, its payload chunks and
 * its metadata, and it then asks the persister's scheduler to schedule that context. Selector 9
 * reads cursor rows back into PersistedEvents and rejoins chunked payloads, and other selectors
 * build drop and storage metrics. The remaining callbacks create audio track options, forward
 * media events, swap extractors, attach completers, launch blocks and post session work onto a
 * controller's handler.
 */
package app.watchnext;

import app.tasks.ControllerSlot;
import app.tasks.DelegatingRunnable;
import app.tasks.RegistryListener;
import app.tasks.ValueConsumer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Base64;
import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.media.glue.SessionCallback;
import app.media.glue.SessionBinder;
import app.media.glue.DispatchRunnable;
import app.media.glue.SessionKey;
import app.media.glue.SessionResult;
import app.media.glue.CommandInfo;
import app.media.glue.AdapterHelper;
import app.media.glue.ErrorResult;
import app.media.glue.SessionController;
import app.media.glue.SessionUpdate;

import org.moonfin.androidtv.MainActivity;
import org.moonfin.androidtv.WatchNextWorker;

import app.audio2.LockHolder;

import app.coroutines.ControllerRegistry;
import app.coroutines.Launcher;
import app.coroutines.RegistryKey;
import app.coroutines.StartMode;
import app.coroutines.blocks.SuspendBlock;
import app.context.ExecutionContext;
import app.functions.TwoArgFunction;
import app.functions.ValueProvider;
import app.core.TaskRunnerContinuation;
import app.callbacks.ResultRelay;
import app.delayed.DelayedTask;
import app.futures.FutureCompleter;
import app.futures.FutureResolver;
import app.futures.ResultSink;
import app.async.FutureFunction;
import app.async.InlineExecutor;
import app.async.PendingTask;
import app.async.SettableTask;
import app.async.TaskHandle;

import app.media.tracks.TrackGroupInfo;

import app.immutable.ReadOnlyList;
import app.immutable.ReadOnlyListBuilder;
import app.immutable.ReadOnlyLists;

import app.trackselect.AudioTrackOption;
import app.trackselect.GamepadManager;
import app.trackselect.SelectionParameters;
import app.media.source.MediaEventListener;
import app.media.source.MediaPeriodId;
import app.media.load.MediaLoadData;
import app.extractors.CastDiscoveryTask;
import app.extractors.DefaultExtractors;
import app.extractors.Extractor;
import app.extractors.impl.SubstitutableExtractor;
import app.support.VariantHolder;
import app.render.RendererSettings;
import pa.MultiDelegate;

import app.transport.store.EventStore;
import app.transport.store.PersistedEvent;
import app.transport.store.StoreConfig;
import app.transport.store.TransactionFunction;
import app.transport.events.EncodedPayload;
import app.transport.events.EventRecord;
import app.transport.events.TransportContext;
import app.transport.encoding.Encoding;
import app.transport.encoding.Priority;
import app.transport.priority.PriorityMapping;
import app.transport.build.EventRecordBuilder;
import app.transport.metrics.ClientMetrics;
import app.transport.metrics.DropReason;
import app.transport.metrics.DroppedEvent;
import app.transport.metrics.SourceDrops;
import app.transport.metrics.StorageMetrics;
import app.transport.metrics.StorageStats;
import app.transport.metrics.UploadWindow;
import app.transport.logging.LogUtil;
import app.transport.persist.EventPersister;
import app.transport.sync.CriticalSection;

import app.workimpl.CancelByNameTask;
import app.workimpl.NamedWorkChain;
import app.workimpl.WorkScheduler;
import app.workutil.NetworkRequestHolder;
import app.workutil.SerialExecutor;
import app.workops.Operations;
import app.workspec.WorkSpec;
import app.util.MathUtils;
import app.collections.Lists;
import app.collections.Sequences;

/**
 * Shared callback implementation; {@code taskType} selects which behaviour a callback runs.
 */
public final class MultiTaskHandler implements FutureResolver, SessionCallback, FutureFunction, CriticalSection,
        MethodChannel.MethodCallHandler, TransactionFunction, CastDiscoveryTask, ValueConsumer, GamepadManager {
    /**
     * taskType picks the branch each callback runs: applyInTransaction uses 8 and 9 (anything else
     * builds metrics), attachCompleter uses 0 (anything else launches a block), and apply uses 4
     * (anything else takes a List). first, second and third are cast per branch, so they must
     * match the types that branch expects or a ClassCastException follows.
     */
    public final int taskType;
    /**
     * All three fields are final and set once by a constructor, so one instance always carries the
     * same inputs into every callback it is used for.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Values are stored as given and are not checked until a callback casts them.
     */
    public MultiTaskHandler(Object first, Object second, Object third, int taskType) {
        // taskType is not validated. A value that no switch names runs the default branch of
        // applyInTransaction, attachCompleter and apply.
        this.taskType = taskType;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Builds one AudioTrackOption per track in the group, passing the track's index and its entry
     * in trackGroupHleType. That array must hold at least trackGroup.length entries, or indexing
     * fails. taskType is not consulted: first must be the SelectionParameters and second and third
     * the two strings.
     */
    @Override
    public ReadOnlyList createSampleStreams(int sampleStreamWrapperIndex, TrackGroupInfo trackGroup, int[] trackGroupHleType) {
        SelectionParameters parameters = (SelectionParameters) this.first;
        String str = (String) this.second;
        String str2 = (String) this.third;
        ReadOnlyListBuilder builder = ReadOnlyLists.builder();
        // An empty group (length 0) skips the loop and returns an empty list.
        for (int index = 0; index < trackGroup.length; index++) {
            builder.add(new AudioTrackOption(sampleStreamWrapperIndex, trackGroup, index, parameters,
                    trackGroupHleType[index], str, str2));
        }
        return builder.build();
    }

    /**
     * Casts obj to MediaEventListener and calls onEvent with a value read from first, then the
     * stored period id and load data. taskType is not consulted, and obj of any other type fails
     * the cast.
     */
    @Override
    public void accept(Object obj) {
        com.google.android.gms.internal.cast.h0_2 castState = (com.google.android.gms.internal.cast.h0_2) this.first;
        MediaPeriodId mediaPeriodId = (MediaPeriodId) this.second;
        MediaLoadData loadData = (MediaLoadData) this.third;
        ((MediaEventListener) obj).onEvent(castState.v_3, mediaPeriodId, loadData);
    }

    /**
     * Runs with the SQLiteDatabase or Cursor supplied by the store's transaction as obj. Every
     * branch treats first as the EventStore, and the meaning of second and third depends on the
     * branch.
     */
    @Override
    public Object applyInTransaction(Object obj) {
        int i = this.taskType;
        // Hoisted because both the size check in case 8 and reason code 2 in the default branch
        // use it.
        DropReason cacheFull = DropReason.CACHE_FULL;
        Object obj2 = this.third;
        Object obj3 = this.second;
        EventStore store = (EventStore) this.first;
        switch (i) {
            // Writes one event and returns its row id, or -1 when the store is already at its size
            // limit.
            case 8: {
                EventRecord record = (EventRecord) obj3;
                EncodedPayload payload = record.payload;
                String transportName = record.transportName;
                TransportContext context = (TransportContext) obj2;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                // One boxed zero is shared by next_request_ms on a new context row and
                // num_attempts on the new event row.
                Integer zero = 0;
                // Size is page_size times page_count, for example 4096-byte pages × 2560 pages =
                // 10,485,760 bytes. Once that reaches config.maxStorageBytes, the event is counted
                // as dropped with CACHE_FULL and nothing is inserted.
                long pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                // The size is read fresh from SQLite on each write, so it reflects pages already
                // allocated, including free ones, rather than live rows alone.
                long sizeBytes = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                StoreConfig config = store.config;
                Long eventId;
                if (sizeBytes >= config.maxStorageBytes) {
                    // The drop is recorded with a count of 1 under this event's transport name
                    // before returning -1.
                    store.recordDroppedEvent(1L, cacheFull, transportName);
                    eventId = -1L;
                } else {
                    // A matching transport_contexts row is reused. Otherwise a new one is inserted
                    // with next_request_ms 0, and extras are Base64-encoded (flag 0, the default)
                    // only when present.
                    Long existingContextId = EventStore.findContextId(database, context);
                    long contextId;
                    if (existingContextId != null) {
                        contextId = existingContextId;
                    } else {
                        ContentValues contextValues = new ContentValues();
                        contextValues.put("backend_name", context.backendName);
                        // The priority is stored as the integer given by PriorityMapping, not as
                        // the enum's name.
                        contextValues.put("priority", Integer.valueOf(PriorityMapping.toValue(context.priority)));
                        contextValues.put("next_request_ms", zero);
                        byte[] extras = context.extras;
                        if (extras != null) {
                            contextValues.put("extras", Base64.encodeToString(extras, 0));
                        }
                        // The id returned by insert becomes the context_id foreign key on the
                        // event row below.
                        contextId = database.insert("transport_contexts", null, contextValues);
                    }
                    int maxInlineBytes = config.maxInlineBytes;
                    byte[] bytes = payload.bytes;
                    boolean inline;
                    // A payload exactly maxInlineBytes long still counts as inline.
                    if (bytes.length <= maxInlineBytes) {
                        inline = true;
                    } else {
                        inline = false;
                    }
                    ContentValues values = new ContentValues();
                    values.put("context_id", Long.valueOf(contextId));
                    values.put("transport_name", transportName);
                    values.put("timestamp_ms", Long.valueOf(record.eventMillis));
                    values.put("uptime_ms", Long.valueOf(record.uptimeMillis));
                    values.put("payload_encoding", payload.encoding.name);
                    values.put("code", record.code);
                    values.put("num_attempts", zero);
                    values.put("inline", Boolean.valueOf(inline));
                    // A chunked event keeps an empty blob here. The events row must be inserted
                    // first, because its id keys the chunk and metadata rows.
                    values.put("payload", inline ? bytes : new byte[0]);
                    long insertedId = database.insert("events", null, values);
                    if (!inline) {
                        // Payloads above the inline limit are stored as ordered chunks.
                        int chunkCount = (int) Math.ceil((double) bytes.length / maxInlineBytes);
                        // For example, 2500 bytes with a 1000-byte limit gives ceil(2.5) = 3
                        // chunks: 0–999, 1000–1999 and 2000–2499. sequence_num starts at 1, and
                        // the reader orders by it.
                        for (int sequence = 1; sequence <= chunkCount; sequence++) {
                            // Math.min clips only the last chunk to the array end. Every earlier
                            // chunk is exactly maxInlineBytes long.
                            byte[] chunk = Arrays.copyOfRange(bytes, (sequence - 1) * maxInlineBytes,
                                    Math.min(sequence * maxInlineBytes, bytes.length));
                            ContentValues chunkValues = new ContentValues();
                            chunkValues.put("event_id", Long.valueOf(insertedId));
                            chunkValues.put("sequence_num", Integer.valueOf(sequence));
                            chunkValues.put("bytes", chunk);
                            database.insert("event_payloads", null, chunkValues);
                        }
                    }
                    // Writes one event_metadata row per entry. Keys and values must be Strings, or
                    // the casts fail.
                    for (Iterator iterator = Collections.unmodifiableMap(record.metadata).entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        ContentValues metadataValues = new ContentValues();
                        metadataValues.put("event_id", Long.valueOf(insertedId));
                        metadataValues.put("name", (String) entry.getKey());
                        metadataValues.put("value", (String) entry.getValue());
                        database.insert("event_metadata", null, metadataValues);
                    }
                    eventId = insertedId;
                }
                // The boxed id is returned in both cases, so storeEvent's Long cast sees -1 for a
                // full store and the row id otherwise.
                return eventId;
            }
            // Turns each cursor row into a PersistedEvent appended to the list in second. Columns
            // are read as 0 id, 1 transport_name, 2 timestamp_ms, 3 uptime_ms, 4 payload_encoding,
            // 5 payload, 6 code, 7 inline. Returns null; the list holds the result.
            case 9: {
                // The caller passes the list to be filled as second and the TransportContext as
                // third. That same context is attached to every PersistedEvent built below.
                ArrayList list = (ArrayList) obj3;
                TransportContext context = (TransportContext) obj2;
                Cursor cursor = (Cursor) obj;
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    // The inline flag is read first because it decides whether column 5 holds the
                    // payload or the chunks must be fetched.
                    boolean isInline = cursor.getInt(7) != 0;
                    EventRecordBuilder builder = new EventRecordBuilder();
                    // Metadata starts as an empty map and stays empty here, since event_metadata
                    // is not queried in this branch.
                    builder.metadata = new HashMap<>();
                    String transportName = cursor.getString(1);
                    // A null transport_name throws, and the remaining rows are not read.
                    if (transportName == null) {
                        throw new NullPointerException("Null transportName");
                    }
                    builder.transportName = transportName;
                    builder.eventMillis = cursor.getLong(2);
                    builder.uptimeMillis = cursor.getLong(3);
                    if (isInline) {
                        String encodingName = cursor.getString(4);
                        // A null payload_encoding falls back to EventStore.DEFAULT_ENCODING.
                        Encoding encoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new Encoding(encodingName);
                        byte[] blob = cursor.getBlob(5);
                        builder.payload = new EncodedPayload(encoding, blob);
                    } else {
                        String encodingName = cursor.getString(4);
                        // This is the same fallback as the inline path, so both kinds of event
                        // decode the encoding name the same way.
                        Encoding encoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new Encoding(encodingName);
                        // Chunks come back ordered by sequence_num, so joining them restores the
                        // original bytes. With no chunk rows the payload is a zero-length array.
                        Cursor chunkCursor = store.getDatabase()
                                .query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                                new String[]{String.valueOf(id)}, null, null, "sequence_num");
                        byte[] bytes;
                        try {
                            ArrayList chunks = new ArrayList<>();
                            // The chunk lengths are summed first so that the result array is
                            // allocated once at its final size before copying.
                            int totalLength = 0;
                            while (chunkCursor.moveToNext()) {
                                byte[] blob = chunkCursor.getBlob(0);
                                chunks.add(blob);
                                totalLength += blob.length;
                            }
                            bytes = new byte[totalLength];
                            int offset = 0;
                            for (int index = 0; index < chunks.size(); index++) {
                                byte[] chunk = (byte[]) chunks.get(index);
                                // Each chunk is copied at the running offset, so three chunks of
                                // 1000, 1000 and 500 bytes land at offsets 0, 1000 and 2000 in a
                                // 2500-byte array.
                                System.arraycopy(chunk, 0, bytes, offset, chunk.length);
                                offset += chunk.length;
                            }
                        } finally {
                            // Closed even when reading a chunk throws.
                            chunkCursor.close();
                        }
                        builder.payload = new EncodedPayload(encoding, bytes);
                    }
                    // code is set only when the column is non-null; otherwise the builder keeps
                    // its default.
                    if (!cursor.isNull(6)) {
                        builder.code = cursor.getInt(6);
                    }
                    EventRecord record = builder.build();
                    // The row id from column 0 is kept alongside the record, which ties the
                    // returned event back to its events row.
                    list.add(new PersistedEvent(id, context, record));
                }
                return null;
            }
            // Builds ClientMetrics from cursor rows of source, reason code and count, grouped by
            // source.
            default: {
                // map groups DroppedEvents by source name while the cursor is read.
                // metricsBuilder, taken from third, collects the window, sources, storage and
                // package name that build the final ClientMetrics.
                HashMap map = (HashMap) obj3;
                com.google.firebase.messaging.a0_2 metricsBuilder = (com.google.firebase.messaging.a0_2) obj2;
                // This list, held by the builder, receives one SourceDrops per source below and is
                // later wrapped read-only.
                ArrayList sources = (ArrayList) metricsBuilder.x;
                Cursor cursor = (Cursor) obj;
                while (cursor.moveToNext()) {
                    String source = cursor.getString(0);
                    // A reason code of 0 skips every branch and stays REASON_UNKNOWN without a log
                    // line.
                    int reasonCode = cursor.getInt(1);
                    DropReason reason = DropReason.REASON_UNKNOWN;
                    // Codes outside 1–6 become REASON_UNKNOWN. Only the non-zero ones among them
                    // are logged.
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            reason = DropReason.MESSAGE_TOO_OLD;
                        } else if (reasonCode == 2) {
                            reason = cacheFull;
                        } else if (reasonCode == 3) {
                            reason = DropReason.PAYLOAD_TOO_BIG;
                        } else if (reasonCode == 4) {
                            reason = DropReason.MAX_RETRIES_REACHED;
                        } else if (reasonCode == 5) {
                            reason = DropReason.INVALID_PAYLOD;
                        } else if (reasonCode == 6) {
                            reason = DropReason.SERVER_ERROR;
                        } else {
                            LogUtil.warn("SQLiteEventStore",
                                    "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                    reasonCode);
                        }
                    }
                    // Column 2 is the drop count for this source and reason pair. It goes into the
                    // DroppedEvent unchanged.
                    long count = cursor.getLong(2);
                    // Rows for the same source collect into one list in cursor order.
                    if (!map.containsKey(source)) {
                        map.put(source, new ArrayList<>());
                    }
                    ((List) map.get(source)).add(new DroppedEvent(count, reason));
                }
                // HashMap iteration order is not defined, so the order of sources in the metrics
                // need not follow the cursor order.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    int id = SourceDrops.ID;
                    new ArrayList<>();
                    String key = (String) entry.getKey();
                    List drops = Collections.unmodifiableList((List) entry.getValue());
                    sources.add(new SourceDrops(key, drops));
                }
                // The window's end is taken from the store's clock before the state row is read.
                long now = store.clock.getTime();
                SQLiteDatabase database = store.getDatabase();
                // The upload window runs from last_metrics_upload_ms to now.
                // global_log_event_state must hold a row; with none, getLong on the empty cursor
                // throws.
                database.beginTransaction();
                UploadWindow uploadWindow;
                try {
                    Cursor stateCursor = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                            new String[0]);
                    try {
                        stateCursor.moveToNext();
                        long lastUpload = stateCursor.getLong(0);
                        uploadWindow = new UploadWindow(lastUpload, now);
                    } finally {
                        stateCursor.close();
                    }
                    // Marking success before endTransaction makes the transaction commit. If the
                    // query or getLong throws, endTransaction runs without it and the transaction
                    // rolls back.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // The window is stored on the builder and read back from there when ClientMetrics
                // is built.
                metricsBuilder.w = uploadWindow;
                long pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long sizeBytes = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                // The limit reported here comes from StoreConfig.DEFAULT, not from the store's own
                // config that case 8 checks against.
                long maxBytes = StoreConfig.DEFAULT.maxStorageBytes;
                StorageStats stats = new StorageStats(sizeBytes, maxBytes);
                metricsBuilder.y = new StorageMetrics(stats);
                // The package name comes from the store's provider at call time.
                metricsBuilder.v = (String) store.packageNameProvider.get();
                // The sources list is wrapped read-only, so callers cannot add entries to the
                // returned metrics.
                return new ClientMetrics((UploadWindow) metricsBuilder.w, Collections.unmodifiableList(sources),
                        (StorageMetrics) metricsBuilder.y, (String) metricsBuilder.v);
            }
        }
    }

    /**
     * Takes the factory's extractor array and replaces, at the same position, each
     * SubstitutableExtractor with a LockHolder built from the variant holder and renderer
     * settings. All other entries keep their place. The array returned is the one the factory
     * produced, changed in place.
     */
    @Override
    public Extractor[] createExtractors() throws IllegalAccessException {
        DefaultExtractors factory = (DefaultExtractors) this.first;
        VariantHolder variantHolder = (VariantHolder) this.second;
        RendererSettings rendererSettings = (RendererSettings) this.third;
        Extractor[] extractors = factory.createExtractors();
        int i = 0;
        for (Extractor extractor : extractors) {
            // i holds the current slot, so the replacement is written back at the index the loop
            // is visiting.
            int next = i + 1;
            if (extractor instanceof SubstitutableExtractor) {
                extractors[i] = new LockHolder(variantHolder, rendererSettings);
            }
            i = next;
        }
        return extractors;
    }

    /**
     * The selector only chooses between branch 0 and the launch branch. Both attach their listener
     * before starting work, so a future completed early still has it registered.
     */
    @Override
    public Object attachCompleter(FutureCompleter completer) {
        switch (taskType) {
            case 0: {
                Executor executor = (Executor) this.first;
                String s = (String) this.second;
                ValueProvider valueProvider = (ValueProvider) this.third;
                // The flag starts false and is shared between the listener on the completer's
                // future and the GuardedCall that runs on executor.
                AtomicBoolean flag = new AtomicBoolean(false);
                FlagSetter flagSetter = new FlagSetter(flag, 0);
                DirectExecutor direct = DirectExecutor.INSTANCE;
                ResultSink future = completer.future;
                // When the completer has no future, no listener is attached, but the call is still
                // submitted to executor.
                if (future != null) {
                    future.addListener(flagSetter, direct);
                }
                executor.execute(new GuardedCall(flag, completer, valueProvider, 0));
                // The string from second is returned as the result of attachCompleter, whatever
                // the task later does.
                return s;
            }
            default: {
                // Attaches a RegistryListener for the context's ControllerRegistry to the
                // completer's future. Then it launches block in the context's scope with the given
                // start mode and returns whatever Launcher.launch returns.
                ExecutionContext context = (ExecutionContext) this.first;
                StartMode startMode = (StartMode) this.second;
                SuspendBlock block = (SuspendBlock) this.third;
                // The registry is looked up in the context under RegistryKey.KEY and handed to the
                // listener with code 10.
                ControllerRegistry registry = (ControllerRegistry) context.get(RegistryKey.KEY);
                RegistryListener listener = new RegistryListener(registry, 10);
                DirectExecutor direct = DirectExecutor.INSTANCE;
                ResultSink future = completer.future;
                if (future != null) {
                    future.addListener(listener, direct);
                }
                // A scope derived from the context runs the block, wrapped in a
                // TaskRunnerContinuation that holds the completer.
                return Launcher.launch(Launcher.scopeOf(context), null, startMode,
                        new TaskRunnerContinuation((TwoArgFunction) block, completer, null), 1);
            }
        }
    }

    /**
     * Dispatches the session key through the binder's controller. When a receiver is present, a
     * ResultRelay with code 29 is attached to the dispatched task and runs on InlineExecutor when
     * the task completes. taskType is not consulted.
     */
    @Override
    public void onSession(SessionKey sessionKey) {
        SessionBinder binder = (SessionBinder) this.first;
        Bundle extras = (Bundle) this.second;
        ResultReceiver receiver = (ResultReceiver) this.third;
        SessionController controller = binder.controller;
        if (extras == null) {
            Bundle bundle = Bundle.EMPTY;
        }
        PendingTask task = controller.dispatch(sessionKey);
        // With a null receiver the task is still dispatched, but its outcome is not relayed.
        if (receiver != null) {
            task.addListener(new ResultRelay(task, receiver, 29), InlineExecutor.INSTANCE);
        }
    }

    /**
     * Logs the event when debug logging is on, writes it through case 8 in one store transaction,
     * and then schedules the context. It always returns null.
     */
    @Override
    public Object storeEvent() {
        EventPersister persister = (EventPersister) this.first;
        TransportContext context = (TransportContext) this.second;
        EventRecord record = (EventRecord) this.third;
        EventStore store = (EventStore) persister.store;
        Priority priority = context.priority;
        String name = record.transportName;
        String destination = context.backendName;
        String tag = LogUtil.tagFor("SQLiteEventStore");
        // Level 3 is Log.DEBUG, so the message is built only when debug logging is on for the tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=" + priority + ", name=" + name + " for destination " + destination);
        }
        ((Long) store.inTransaction(new MultiTaskHandler(store, record, context, 8))).getClass();
        // Scheduling runs only after the transaction returns, so it happens only after the write
        // has been attempted. It passes 1 and false as given.
        persister.scheduler.schedule(context, 1, false);
        return null;
    }

    /**
     * Used by onSession: first is the binder, second the extras, third the receiver.
     */
    public MultiTaskHandler(SessionBinder binder, CommandInfo commandInfo, Bundle extras, ResultReceiver receiver) {
        // 3 matches no case in any switch. onSession reads the fields without checking the
        // selector, and any switching callback given this instance falls into its default branch.
        taskType = 3;
        this.first = binder;
        this.second = extras;
        this.third = receiver;
    }

    /**
     * Used by attachCompleter's launch branch. block must also be a SuspendBlock, or the cast
     * fails.
     */
    public MultiTaskHandler(ExecutionContext context, StartMode startMode, TwoArgFunction block) {
        // 1 sends attachCompleter to its launch branch. The block is cast to SuspendBlock here, so
        // a wrong type fails at construction rather than at launch.
        taskType = 1;
        this.first = context;
        this.second = startMode;
        third = (SuspendBlock) block;
    }

    /**
     * Both branches return a new SettableTask at once and post a DelegatingRunnable holding that
     * task, a ResultRelay and ErrorResult(0) onto controller.handler. The work therefore runs
     * later on the handler's thread, not inside apply.
     */
    @Override
    public TaskHandle apply(Object o) {
        int taskType = this.taskType;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (taskType) {
            // With selector 4, o is the SessionResult, and a DelegatingRunnable with code 23 built
            // from the controller, adapter helper and result becomes the update the relay carries.
            case 4: {
                SessionController controller = (SessionController) first;
                SessionKey sessionKey = (SessionKey) second;
                AdapterHelper adapterHelper = (AdapterHelper) third;
                SessionResult sessionResult = (SessionResult) o;
                Handler handler = controller.handler;
                DelegatingRunnable update = new DelegatingRunnable(controller, adapterHelper, sessionResult, 23);
                ResultRelay relay = new ResultRelay(controller, sessionKey, update);
                ErrorResult error = new ErrorResult(0);
                String tag = ControllerSlot.TAG;
                SettableTask task = new SettableTask();
                ControllerSlot.post(handler, new DelegatingRunnable(task, relay, error));
                return task;
            }
            // Any other selector treats o as a List and carries a DelayedTask with code 16 built
            // from the controller, the session update, the key and that list.
            default: {
                SessionController controller = (SessionController) first;
                SessionKey sessionKey = (SessionKey) second;
                SessionUpdate sessionUpdate = (SessionUpdate) third;
                List list = (List) o;
                Handler handler = controller.handler;
                DelayedTask delayedTask = new DelayedTask(controller, sessionUpdate, sessionKey, list, 16);
                ResultRelay relay = new ResultRelay(controller, sessionKey, delayedTask);
                ErrorResult error = new ErrorResult(0);
                String tag = ControllerSlot.TAG;
                SettableTask task = new SettableTask();
                ControllerSlot.post(handler, new DelegatingRunnable(task, relay, error));
                return task;
            }
        }
    }
}
