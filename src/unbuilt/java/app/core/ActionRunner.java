/*
 * Bundles one of fourteen deferred actions behind ValueProvider. The constructor stores a
 * receiver, an argument and a kind, and compute() switches on the kind, casts both objects to the
 * types that branch expects and runs it. The branches cover rebuilding a node outline, reading a
 * local, finding a value in a slot table and tracing where it is, unregistering network and
 * constraint listeners, collecting alternative serial names, and running work-database
 * transactions. They also cover invalidating a scope, recording a set's elements, running a regex
 * search and forwarding an event. Kinds 2, 3, 6, 9 and 12 return a computed value and the rest
 * return Unit.
 */
package app.core;

import android.net.ConnectivityManager;

import androidx.work.impl.WorkDatabase;

import app.audio2.TrackOption;
import app.core2.SlotInspector;
import app.core2.SlotLocation;
import app.core2.SourceTrace;
import app.tls.RegexMatching;
import app.watchnext.Logger;

import atomic.AtomicCounter;
import collections.EmptyList;
import collections.EmptyMap;
import collections.MapUtils;
import collections.Sequences;
import constraints.NetworkCallbackRegistry;
import constraints.NetworkConstraints;
import controllers.ConstraintController;
import controllers.ConstraintListener;
import counters.RefCounter;
import descriptors.Descriptor;
import descriptors.DescriptorKinds;
import events.Event;
import events.EventDispatcher;
import functions.Converter;
import functions.ValueProvider;
import json.AlternativeNames;
import json.JsonFormat;
import jsoninternal.NamingChecks;
import jvm.Intrinsics;
import jvm.ObjectRef;
import lang.Unit;
import lazylayout.LazyStateHolder;
import platform.PlatformLocals;
import runtime.CompositionState;
import runtime.RememberedHolder;
import runtime.ScopeHandle;
import runtime.SlotReader;
import runtime.SlotTable;
import runtime.SlotTables;
import runtime.StateRecorder;
import saveable.StateHolder;
import saveable.StateRegistry;
import scatter.SlotSet;
import serialization.SerializationError;
import sinks.EventSink;
import tasks.DispatchRunnable;
import text.TextRegex;
import trackers.ConstraintTracker;
import tracing.SlotTraces;
import uinode.NodeDrawScope;
import uinode.NodeLocals;
import updates.WorkUpdater;
import workimpl.SchedulerUtils;
import workimpl.WorkManagerCore;
import workutils.WorkCancellation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;

public final class ActionRunner implements ValueProvider {
    /**
     * Selects the branch in compute(); 0 through 12 each have their own case, and every other
     * value falls to the event-dispatch default.
     */
    public final int kind;
    /**
     * The type depends on kind: each branch casts receiver and argument to what it needs, so a
     * mismatched pair throws ClassCastException when compute() runs, not at construction.
     */
    public final Object receiver;
    public final Object argument;

    public ActionRunner(Object receiver, Object argument, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // ValueProvider
    public final Object compute() {
        switch (this.kind) {
            case 0: {
                OutlineNode outlineNode = (OutlineNode) this.receiver;
                NodeDrawScope this_reconcile = (NodeDrawScope) this.argument;
                // Replaces the node's outline with one the shape builds for the current draw size
                // and layout direction.
                outlineNode.outline = outlineNode.shape.createOutline(this_reconcile.drawScope.size(), this_reconcile.getLayoutDirection(), this_reconcile);
                return Unit.INSTANCE;
            }
            case 1:
                ((ObjectRef) this.receiver).element = NodeLocals.currentValueOf((Handler2) this.argument, PlatformLocals.LOCAL);
                return Unit.INSTANCE;
            case 2: {
                SlotInspector inspector = (SlotInspector) this.receiver;
                Object value = this.argument;
                CompositionState composition = inspector.composition;
                SlotTable table = composition.slotTable;
                // The finally below closes this reader even if the search throws.
                SlotReader reader = table.openReader();
                // Locate the group (and slot, if any) that holds the value.
                SlotLocation location;
                try {
                    // Groups are scanned in table order, so the first group whose aux or slot
                    // holds the value wins.
                    int group = 0;
                    search:
                    while (true) {
                        int size = table.groupsSize;
                        // Reset on each pass, so running off the end leaves location null, meaning
                        // not found.
                        location = null;
                        if (group >= size) {
                            break;
                        }
                        auxCheck: {
                            // The aux matches by identity, either directly or through a
                            // RememberedHolder's wrapped value; an aux match records the group
                            // with a null slot and leaves the loop.
                            if (reader.hasAux(group)) {
                                Object aux = reader.groupAux(group);
                                if (aux != value) {
                                    RememberedHolder holder = aux instanceof RememberedHolder ? (RememberedHolder) aux : null;
                                    if ((holder != null ? holder.wrapped : null) != value) {
                                        break auxCheck;
                                    }
                                }
                                location = new SlotLocation(group, null);
                                break;
                            }
                        }
                        int[] groups = reader.groups;
                        int dataStart = SlotTables.dataAnchor(groups, group);
                        int nextGroup = group + 1;
                        // The group's slots run from its data anchor to the next group's anchor,
                        // which is entry 4 of that group's five-int record, or to slotsSize for
                        // the last group; for example, anchors 10 and 13 give three slots.
                        int slotCount = (nextGroup < reader.groupsSize ? groups[(nextGroup * 5) + 4] : reader.slotsSize) - dataStart;
                        int slot = 0;
                        while (slot < slotCount) {
                            Object slotValue = reader.slot(group, slot);
                            // Uses the same identity-or-wrapped test as the aux check; a hit
                            // records the slot index and ends the whole search through the label.
                            if (slotValue != value) {
                                RememberedHolder slotHolder = slotValue instanceof RememberedHolder ? (RememberedHolder) slotValue : null;
                                if ((slotHolder != null ? slotHolder.wrapped : null) != value) {
                                    slot++;
                                    continue;
                                }
                            }
                            location = new SlotLocation(group, Integer.valueOf(slot));
                            break search;
                        }
                        group = nextGroup;
                    }
                } finally {
                    reader.close();
                }
                List trace;
                if (location != null) {
                    int foundGroup = location.group;
                    Integer foundSlot = location.slot;
                    // A second reader is needed because the first is already closed; it builds the
                    // trace from the found group and slot.
                    SlotReader traceReader = table.openReader();
                    ArrayList locationTrace;
                    try {
                        locationTrace = SlotTraces.collect(traceReader, foundGroup, foundSlot);
                    } finally {
                        traceReader.close();
                    }
                    // The composition's parent trace is prepended, so the result reaches past this
                    // table's root.
                    trace = Sequences.plus(composition.parentTrace(), locationTrace);
                } else {
                    // A value found nowhere yields an empty trace rather than null.
                    trace = EmptyList.INSTANCE;
                }
                return new SourceTrace(trace);
            }
            case 3:
                // Starts the holder with an empty map of previously saved state.
                return new LazyStateHolder((StateRegistry) this.receiver, EmptyMap.INSTANCE, (StateHolder) this.argument);
            case 4: {
                AudioDelayProcessor audioDelayProcessor = (AudioDelayProcessor) this.receiver;
                ConnectivityManager connectivityManager = (ConnectivityManager) this.argument;
                // Removal and the emptiness check happen under the registry lock, so two callers
                // that use this lock cannot interleave between them.
                synchronized (NetworkCallbackRegistry.lock) {
                    Map map = NetworkCallbackRegistry.requests;
                    map.remove(audioDelayProcessor);
                    // Only the last request to leave unregisters the single shared callback;
                    // lastState and registered are cleared so that a later request starts from
                    // scratch.
                    if (map.isEmpty()) {
                        Logger.get().debug(NetworkConstraints.TAG, "NetworkRequestConstraintController unregister shared callback");
                        connectivityManager.unregisterNetworkCallback(NetworkCallbackRegistry.callback);
                        NetworkCallbackRegistry.lastState = null;
                        NetworkCallbackRegistry.registered = false;
                    }
                }
                return Unit.INSTANCE;
            }
            case 5: {
                ConstraintController controller = (ConstraintController) this.receiver;
                ConstraintListener listener = (ConstraintListener) this.argument;
                ConstraintTracker tracker = controller.tracker;
                // getClass() throws NullPointerException here if the tracker is null.
                tracker.getClass();
                synchronized (tracker.lock) {
                    // remove returns false for a listener that is absent, so removing an unknown
                    // or already removed listener never stops tracking; tracking stops only when
                    // this call empties the set.
                    if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                        tracker.stopTracking();
                    }
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Descriptor descriptor = (Descriptor) this.receiver;
                JsonFormat module = (JsonFormat) this.argument;
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                // getClass() throws NullPointerException here if the configuration is null.
                module.configuration.getClass();
                NamingChecks.checkNaming(descriptor, module);
                int count = descriptor.getElementsCount();
                for (int index = 0; index < count; index++) {
                    Iterable annotations = descriptor.getElementAnnotations(index);
                    ArrayList arrayList = new ArrayList();
                    for (Object annotation : annotations) {
                        if (annotation instanceof AlternativeNames) {
                            arrayList.add(annotation);
                        }
                    }
                    // An element with no AlternativeNames annotation, or with more than one,
                    // contributes nothing.
                    AlternativeNames alternativeNames = (AlternativeNames) ((arrayList.size() == 1) ? arrayList.get(0) : null);
                    if (alternativeNames != null) {
                        String[] names = alternativeNames.names();
                        if (names != null) {
                            for (String name : names) {
                                String kindName;
                                // Only the wording of the error depends on whether the descriptor
                                // is an enum.
                                if (Intrinsics.areEqual(descriptor.getKind(), DescriptorKinds.ENUM)) {
                                    kindName = "enum value";
                                } else {
                                    kindName = "property";
                                }
                                // Names must be unique across all elements. For example, element 0
                                // with names a and b, followed by element 2 with b, throws naming
                                // elements 0 and 2. A name repeated within one element also
                                // throws.
                                if (linkedHashMap.containsKey(name)) {
                                    String message = "The suggested name '" + name + "' for " + kindName + ' ' + descriptor.getElementName(index) + " is already one of the names for " + kindName + ' ' + descriptor.getElementName(((Number) MapUtils.getValue(name, linkedHashMap)).intValue()) + " in " + descriptor;
                                    Intrinsics.checkNotNullParameter(message, "message");
                                    throw new SerializationError(message);
                                }
                                linkedHashMap.put(name, Integer.valueOf(index));
                            }
                        }
                    }
                }
                // Returns the shared empty map when no element declared alternative names;
                // otherwise it returns each name mapped to its element index, in insertion order.
                return linkedHashMap.isEmpty() ? EmptyMap.INSTANCE : linkedHashMap;
            }
            case 7: {
                WorkManagerCore workManager = (WorkManagerCore) this.receiver;
                UUID id = (UUID) this.argument;
                WorkDatabase workDatabase = workManager.workDatabase;
                Intrinsics.checkNotNullExpressionValue(workDatabase, "getWorkDatabase(...)");
                // The change runs in one transaction, and the schedulers run only after it has
                // committed.
                workDatabase.runInTransaction(new DispatchRunnable(workManager, id, 23));
                SchedulerUtils.schedule(workManager.configuration, workDatabase, workManager.schedulers);
                return Unit.INSTANCE;
            }
            case 8: {
                WorkManagerCore workManager2 = (WorkManagerCore) this.receiver;
                String key = (String) this.argument;
                WorkDatabase workDatabase2 = workManager2.workDatabase;
                Intrinsics.checkNotNullExpressionValue(workDatabase2, "getWorkDatabase(...)");
                // Same pattern as kind 7, but the cancellation is keyed by a string instead of an
                // id.
                workDatabase2.runInTransaction(new WorkCancellation(workDatabase2, key, workManager2, 1));
                SchedulerUtils.schedule(workManager2.configuration, workDatabase2, workManager2.schedulers);
                return Unit.INSTANCE;
            }
            case 9:
                return ((WorkUpdater) this.receiver).apply((WorkDatabase) this.argument);
            case 10: {
                RefCounter counter = (RefCounter) this.receiver;
                ScopeHandle scope = (ScopeHandle) this.argument;
                // Invalidates the scope only when the count is exactly zero; any other count
                // leaves it untouched.
                if (((AtomicCounter) counter.count).get() == 0) {
                    scope.invalidate();
                }
                return Unit.INSTANCE;
            }
            case 11: {
                SlotSet this_forEach = (SlotSet) this.receiver;
                StateRecorder state = (StateRecorder) this.argument;
                long[] metadata = this_forEach.metadata;
                Object[] elements = this_forEach.elements;
                int lastIndex = metadata.length - 2;
                // Walk the packed metadata words, eight slots each, and record every occupied slot.
                if (lastIndex >= 0) {
                    int groupIndex = 0;
                    while (true) {
                        long word = metadata[groupIndex];
                        // Words that pass this mask comparison are skipped without reading their
                        // bytes.
                        if ((((~word) << 7) & word & (-9187201950435737472L)) != -9187201950435737472L) {
                            // Gives eight slots for every word before the last and seven for the
                            // last. With lastIndex 1, word 0 gives 8 - 0 and word 1 gives 8 - 1,
                            // because the shifted sign bit is 1 only when groupIndex equals
                            // lastIndex.
                            int slotsInGroup = 8 - ((~(groupIndex - lastIndex)) >>> 31);
                            for (int slot = 0; slot < slotsInGroup; slot++) {
                                // Each slot's low byte is examined in turn, and a value below 128
                                // marks the slot occupied; the shift moves the next slot's byte
                                // down.
                                if ((255 & word) < 128) {
                                    // For example, word 1, slot 3 reads elements[11].
                                    int elementIndex = (groupIndex << 3) + slot;
                                    Object element = elements[elementIndex];
                                    state.record(element);
                                }
                                word >>= 8;
                            }
                            // A short count means the last word was just read, so the scan ends.
                            if (slotsInGroup != 8) {
                                break;
                            }
                        }
                        // This also ends the scan when the mask test skipped the last word.
                        if (groupIndex == lastIndex) {
                            break;
                        }
                        groupIndex++;
                    }
                }
                return Unit.INSTANCE;
            }
            case 12: {
                TextRegex regex = (TextRegex) this.receiver;
                CharSequence charSequence = (CharSequence) this.argument;
                // getClass() throws NullPointerException here if the regex is null.
                regex.getClass();
                Intrinsics.checkNotNullParameter(charSequence, "input");
                Matcher matcher = regex.nativePattern.matcher(charSequence);
                Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
                // The search starts at index 0, so the result comes from the first match in the
                // input.
                return RegexMatching.findNext(matcher, 0, charSequence);
            }
            default: {
                // Every kind without its own case lands here and forwards the event to the
                // dispatcher's sink.
                EventDispatcher dispatcher = (EventDispatcher) this.receiver;
                Event event = (Event) this.argument;
                ((EventSink) dispatcher.sink).accept(event);
                return Unit.INSTANCE;
            }
        }
    }
}
