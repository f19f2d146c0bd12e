/*
 * Routes Flutter method-channel calls to native handlers, chosen by the kind fixed at
 * construction. Kinds 0, 2 and 3 pass the call to static handlers on MainActivity. Kind 1 serves
 * gamepad and controller setup, kind 4 drives Google Cast playback and discovery, and any other
 * kind drives DLNA renderers. Every branch works on objects owned by the activity passed in, such
 * as the gamepad manager, controller hub, Cast session manager or DLNA controller. Calls are
 * answered through their Result either at once or later, by a task or listener that is handed the
 * Result.
 */
package app.platform;

import android.os.Handler;
import android.util.SparseArray;
import android.view.InputDevice;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.builders.MapBuilder;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONObject;
import org.moonfin.androidtv.LibretroBridge;
import org.moonfin.androidtv.MainActivity;

import app.jobs.DlnaSeekTask;
import app.runnables.DelayedTask;
import app.tasks.DelegatingRunnable;
import app.tls.InputDeviceInfo;

/**
 * Instances that share one activity but differ in kind all act on that activity's state, so calls
 * arriving on different channels can change the same objects, for example the controller hub.
 */
public final class ChannelDispatcher implements MethodChannel.MethodCallHandler {
    // Selects which platform channel this handler serves.
    public final int kind;

    /**
     * Stores both values without checks; kind is not validated, so any value outside 0 to 4 falls
     * through to the DLNA branch.
     */
    public ChannelDispatcher(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Holds every piece of native state the handlers read or change; being final, it is never
     * replaced after construction.
     */
    public final MainActivity activity;

    /**
     * Dispatches on kind first and on the method name second; the kind 1, kind 4 and DLNA branches
     * answer a null method name with notImplemented.
     */
    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (this.kind) {
            // Kinds 0, 2 and 3 do no parsing here; the activity's static handler receives both the
            // call and the Result and must answer the call itself.
            case 0:
                MainActivity.onSystemCall(this.activity, call, result);
                return;
            // Gamepad and controller branch. Setters that depend on controllerHub or
            // libretroBridge still answer true when that object is null, after doing nothing.
            case 1: {
                MainActivity activity = this.activity;
                String method = call.method;
                if (method == null) {
                    result.notImplemented();
                    return;
                }
                switch (method) {
                    // Builds one info map per connected gamepad. Device ids become InputDevice
                    // objects, ids whose device has vanished are dropped, non-gamepads are
                    // filtered out, and each remaining device is described by a map cached under
                    // its descriptor.
                    case "getGamepadDevices": {
                        GamepadManager gamepadManager = activity.gamepadManager;
                        int[] iArr = InputDevice.getDeviceIds();
                        // An empty id array becomes an empty list rather than a wrapped array, so
                        // the loops below do nothing and the answer is an empty list.
                        Iterable deviceIds = iArr.length == 0 ? CollectionsKt.emptyList() : ArraysKt.asIterable(iArr);
                        ArrayList arrayList3 = new ArrayList();
                        Iterator it2 = deviceIds.iterator();
                        while (it2.hasNext()) {
                            // getDevice can return null when a device disconnects between
                            // getDeviceIds and this lookup; such ids are skipped.
                            InputDevice device = InputDevice.getDevice(((Number) it2.next()).intValue());
                            if (device != null) {
                                arrayList3.add(device);
                            }
                        }
                        ArrayList gamepads = new ArrayList();
                        for (Object obj : arrayList3) {
                            if (GamepadManager.isGamepad((InputDevice) obj)) {
                                gamepads.add(obj);
                            }
                        }
                        // Pre-sized to the gamepad count; output order follows the order returned
                        // by getDeviceIds.
                        ArrayList arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(gamepads, 10));
                        for (Object obj2 : gamepads) {
                            InputDevice inputDevice = (InputDevice) obj2;
                            String descriptor;
                            // A missing descriptor routes the device to an empty cache key; only a
                            // real descriptor is recorded in descriptorsById under the device id.
                            if (inputDevice == null || (descriptor = inputDevice.getDescriptor()) == null) {
                                descriptor = "";
                            } else {
                                gamepadManager.descriptorsById.put(inputDevice.getId(), descriptor);
                            }
                            // infoCache is keyed by descriptor, not by id, so a device that
                            // reconnects with a new id but the same descriptor gets its first map
                            // back, and two devices sharing a descriptor both report that one map.
                            // Entries stay until setActive clears the cache.
                            LinkedHashMap linkedHashMap = gamepadManager.infoCache;
                            Map map = (Map) linkedHashMap.get(descriptor);
                            if (map == null) {
                                map = InputDeviceInfo.fromDevice(inputDevice);
                                linkedHashMap.put(descriptor, map);
                            }
                            arrayList5.add(map);
                        }
                        result.success(arrayList5);
                        return;
                    }
                    // A missing enabled flag turns navigation off. The stored D-pad axes are
                    // zeroed either way, so no direction carries over into the new mode.
                    case "setNavigationEnabled": {
                        GamepadManager gamepadManager = activity.gamepadManager;
                        Boolean bool6 = (Boolean) call.argument("enabled");
                        gamepadManager.navigationEnabled = bool6 != null ? bool6.booleanValue() : false;
                        gamepadManager.dpadX = 0;
                        gamepadManager.dpadY = 0;
                        result.success(Boolean.TRUE);
                        return;
                    }
                    // Replaces the saved player-to-port assignments, then rebuilds live ports from
                    // them. The payload is a JSON string whose players object maps player numbers
                    // to device keys; for example {"players":{"1":"a","3":"a","2":"b"}} gives a
                    // port 0 and b port 1.
                    case "setControllerAssignments": {
                        ControllerHub controllerHub = activity.controllerHub;
                        if (controllerHub != null) {
                            String assignments = (String) call.argument("assignments");
                            // A missing argument parses as an empty object, which has no players
                            // and so yields an empty assignment map.
                            String assignmentsJson = "{}";
                            if (assignments != null) {
                                assignmentsJson = assignments;
                            }
                            Map map = MapsKt.emptyMap();
                            // A malformed payload throws from the JSONObject constructor and
                            // leaves the map empty, which clears every saved port below. The
                            // builder is only published after the loop finishes.
                            try {
                                JSONObject players = new JSONObject(assignmentsJson).optJSONObject("players");
                                if (players != null) {
                                    Map paramMapBuilder = MapsKt.createMapBuilder();
                                    Iterator<String> itKeys = players.keys();
                                    while (itKeys.hasNext()) {
                                        String playerKey = itKeys.next();
                                        Integer playerNumber = StringsKt.toIntOrNull(playerKey);
                                        // Players 1-4 become ports 0-3; a device keeps its lowest port.
                                        if (playerNumber != null) {
                                            int nextPort = playerNumber.intValue();
                                            // Player numbers outside 1 to 4 are ignored, as are
                                            // non-numeric keys above and blank device keys below;
                                            // player "5" or "x" changes nothing.
                                            if (1 <= nextPort && nextPort < 5) {
                                                String deviceKey = players.optString(playerKey);
                                                if (!StringsKt.isBlank(deviceKey)) {
                                                    nextPort--;
                                                    Integer num = (Integer) paramMapBuilder.get(deviceKey);
                                                    if (num == null || nextPort < num.intValue()) {
                                                        paramMapBuilder.put(deviceKey, Integer.valueOf(nextPort));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    map = MapsKt.build(paramMapBuilder);
                                }
                            } catch (Exception ignored) {
                            }
                            // Ports and the bridge's pad masks are reset on every call, even when
                            // the payload was malformed, and resetPorts is given the hub's current
                            // enabled flag.
                            controllerHub.resetPorts(controllerHub.enabled);
                            controllerHub.bridge.resetPadMasks();
                            ControllerAssigner controllerAssigner = controllerHub.deviceRegistry;
                            LinkedHashMap savedPorts = new LinkedHashMap();
                            // Copies only ports 0 to 3 into a new map that replaces savedPorts
                            // outright rather than merging, so a device absent from the payload
                            // loses its saved port.
                            for (Map.Entry entry2 : (Set<Map.Entry>) map.entrySet()) {
                                int port = ((Number) entry2.getValue()).intValue();
                                if (port >= 0 && port < 4) {
                                    savedPorts.put(entry2.getKey(), entry2.getValue());
                                }
                            }
                            controllerAssigner.savedPorts = savedPorts;
                            List list;
                            // With autoAssign on, every current connection becomes a fresh
                            // ControllerRequest handed to reassignAll, and the returned list
                            // drives registration. Otherwise the registry's sortedConnections list
                            // is used as it stands.
                            if (controllerAssigner.autoAssign) {
                                Collection assignedValues = controllerAssigner.connectionsByDeviceId.values();
                                ArrayList requests = new ArrayList(CollectionsKt.collectionSizeOrDefault(assignedValues, 10));
                                Iterator it4 = assignedValues.iterator();
                                while (it4.hasNext()) {
                                    NativeControllerConnection nativeControllerConnection = (NativeControllerConnection) it4.next();
                                    // Each request copies the connection's device id, profile id,
                                    // name, controller number and device class, in that
                                    // constructor order.
                                    requests.add(new ControllerRequest(nativeControllerConnection.deviceId, nativeControllerConnection.profileId, nativeControllerConnection.name, nativeControllerConnection.controllerNumber, nativeControllerConnection.deviceClass));
                                }
                                list = controllerAssigner.reassignAll(requests);
                            } else {
                                list = controllerAssigner.sortedConnections();
                            }
                            // Devices are re-registered and the controller count pushed only while
                            // controls are enabled. Otherwise the new saved ports are only stored.
                            if (controllerHub.enabled) {
                                Iterator it5 = list.iterator();
                                while (it5.hasNext()) {
                                    controllerHub.registerDevice((NativeControllerConnection) it5.next());
                                }
                                // The count is pushed once, after every device is registered,
                                // using the active port count and pending-only flag computed from
                                // the hub's state at that point.
                                controllerHub.bridge.setControllerCount(controllerHub.countActivePorts(), controllerHub.isPendingOnly(), true);
                            }
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    // Replaces per-profile button bindings from a JSON string that maps profile
                    // ids to objects whose numeric keys are key codes and whose values are button
                    // indexes 0 to 15. For example {"p":{"bindings":{"96":0,"97":20,"x":1}}} keeps
                    // only 96 to 0 for profile p, since 20 is out of range and x is not a number.
                    case "setControllerMapping": {
                        ControllerHub controllerHub = activity.controllerHub;
                        if (controllerHub != null) {
                            String mappingJson = (String) call.argument("mapping");
                            if (mappingJson == null) {
                                mappingJson = "{}";
                            }
                            SparseArray pads = controllerHub.pads;
                            Map map = MapsKt.emptyMap();
                            try {
                                // A malformed top-level string leaves map empty, which removes
                                // every profile's bindings once it is stored below.
                                JSONObject profiles = new JSONObject(mappingJson);
                                Map bindingsByProfile = MapsKt.createMapBuilder();
                                Iterator<String> itKeys2 = profiles.keys();
                                while (itKeys2.hasNext()) {
                                    String profileId = itKeys2.next();
                                    JSONObject bindings;
                                    try {
                                        // A profile whose value is not a JSON object is skipped,
                                        // so it gets no entry in the result.
                                        bindings = profiles.getJSONObject(profileId);
                                    } catch (Exception ignored) {
                                        continue;
                                    }
                                    // A profile may keep its bindings in a nested "bindings" object.
                                    if (bindings.has("bindings")) {
                                        try {
                                            bindings = bindings.getJSONObject("bindings");
                                        } catch (Exception ignored) {
                                            // When bindings is present but not an object, the
                                            // profile is dropped entirely rather than falling back
                                            // to the outer object.
                                            bindings = null;
                                        }
                                    }
                                    if (bindings != null) {
                                        LinkedHashMap buttonsByKeyCode = new LinkedHashMap();
                                        Iterator<String> itKeys3 = bindings.keys();
                                        while (itKeys3.hasNext()) {
                                            String keyName = itKeys3.next();
                                            Integer keyCode = StringsKt.toIntOrNull(keyName);
                                            if (keyCode != null) {
                                                // optInt returns -1 for a missing or non-numeric
                                                // value, so such entries fail the range check and
                                                // are dropped along with out-of-range buttons.
                                                int button = bindings.optInt(keyName, -1);
                                                if (button >= 0 && button < 16) {
                                                    buttonsByKeyCode.put(keyCode, Integer.valueOf(button));
                                                }
                                            }
                                        }
                                        // A profile whose bindings are all invalid still gets an
                                        // entry, holding an empty map.
                                        bindingsByProfile.put(profileId, buttonsByKeyCode);
                                    }
                                }
                                map = MapsKt.build(bindingsByProfile);
                            } catch (Exception ignored) {
                            }
                            // Stored before each live pad's table is rebuilt through buildKeyMap
                            // from that pad's profile id, so connected pads change at once;
                            // keyMaps is emptied only after that loop.
                            controllerHub.keyMapSource = map;
                            int size2 = pads.size();
                            for (int i2 = 0; i2 < size2; i2++) {
                                PadState pad = (PadState) pads.valueAt(i2);
                                pad.table = controllerHub.buildKeyMap(pad.profileId);
                            }
                            controllerHub.keyMaps.clear();
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    // A missing flag counts as inactive; unlike setActive, nothing else in the
                    // manager is reset.
                    case "setEmulatorControlsActive": {
                        GamepadManager gamepadManager = activity.gamepadManager;
                        Boolean bool5 = (Boolean) call.argument("active");
                        gamepadManager.emulatorControlsActive = bool5 != null ? bool5.booleanValue() : false;
                        result.success(Boolean.TRUE);
                        return;
                    }
                    // Whatever the flag, all per-device state is wiped: pending devices, the
                    // id-to-descriptor map, D-pad axes, the info cache and the classifier's shared
                    // entries, so the next getGamepadDevices rebuilds every info map.
                    case "setActive": {
                        GamepadManager gamepadManager = activity.gamepadManager;
                        Boolean bool4 = (Boolean) call.argument("active");
                        gamepadManager.active = bool4 != null ? bool4.booleanValue() : false;
                        gamepadManager.pendingDevices.clear();
                        gamepadManager.descriptorsById.clear();
                        gamepadManager.dpadX = 0;
                        gamepadManager.dpadY = 0;
                        gamepadManager.infoCache.clear();
                        HashMap map2 = InputDeviceClassifier.deviceEntries;
                        // deviceEntries is a static map, so it is cleared while holding its own
                        // monitor, the same lock any other code synchronizing on this map takes.
                        synchronized (map2) {
                            map2.clear();
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    // Answers one map per registered controller connection in the registry's
                    // sorted order, or an empty list when the hub is absent.
                    case "getNativeGamepadDevices": {
                        ControllerHub controllerHub = activity.controllerHub;
                        List arrayList = CollectionsKt.emptyList();
                        if (controllerHub != null) {
                            // Devices are rescanned only while controls are off. While they are
                            // on, the list reflects the registry as it stands.
                            if (!controllerHub.enabled) {
                                controllerHub.scanDevices();
                            }
                            Iterable<NativeControllerConnection> sortedConnections = controllerHub.deviceRegistry.sortedConnections();
                            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedConnections, 10));
                            Iterator<NativeControllerConnection> it = sortedConnections.iterator();
                            while (it.hasNext()) {
                                // Each entry comes from the connection's own toMap, so the keys
                                // Dart receives are defined there.
                                arrayList2.add(it.next().toMap());
                            }
                            arrayList = arrayList2;
                        }
                        result.success(arrayList);
                        return;
                    }
                    // A missing active flag turns diagnostics off; the connection id is passed
                    // through as given, including null.
                    case "setControllerDiagnostics": {
                        ControllerHub controllerHub = activity.controllerHub;
                        if (controllerHub != null) {
                            Boolean bool = (Boolean) call.argument("active");
                            boolean zBooleanValue = bool != null ? bool.booleanValue() : false;
                            controllerHub.setDiagnostics((String) call.argument("connectionId"), zBooleanValue);
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    // connectionId takes precedence and deviceId is read only when it is missing.
                    // Turning capture off always clears the stored connection, whatever id was
                    // sent.
                    case "setControllerMappingCapture": {
                        ControllerHub controllerHub = activity.controllerHub;
                        if (controllerHub != null) {
                            Boolean activeArg = (Boolean) call.argument("active");
                            boolean active = activeArg != null ? activeArg.booleanValue() : false;
                            String connectionId = (String) call.argument("connectionId");
                            if (connectionId == null) {
                                connectionId = (String) call.argument("deviceId");
                            }
                            controllerHub.mappingCaptureActive = active;
                            controllerHub.mappingCaptureConnection = active ? connectionId : null;
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    // Forwards the open flag, false when missing, to the libretro bridge; with no
                    // bridge the call still answers true.
                    case "setOverlayOpen": {
                        LibretroBridge libretroBridge = activity.libretroBridge;
                        if (libretroBridge != null) {
                            Boolean bool3 = (Boolean) call.argument("open");
                            libretroBridge.setOverlayOpen(bool3 != null ? bool3.booleanValue() : false);
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    // Maps profile ids to stick snap modes. Each value is compared with the value
                    // string of each mode in StickSnapMode.all, first match wins, and an unknown
                    // or null value becomes OFF; {"p":"nope"} stores p as OFF.
                    case "setStickSnap": {
                        Map modes = (Map) call.argument("modes");
                        if (modes == null) {
                            modes = MapsKt.emptyMap();
                        }
                        ControllerHub controllerHub = activity.controllerHub;
                        if (controllerHub != null) {
                            SparseArray pads = controllerHub.pads;
                            // Keys are kept as whatever objects the channel decoded; nothing
                            // converts them to strings here.
                            LinkedHashMap modesByProfile = new LinkedHashMap(MapsKt.mapCapacity(modes.size()));
                            for (Map.Entry entry : (Set<Map.Entry>) modes.entrySet()) {
                                Object key = entry.getKey();
                                String value = (String) entry.getValue();
                                StickSnapMode stickSnapMode = null;
                                Iterator it3 = StickSnapMode.all.iterator();
                                while (true) {
                                    if (!it3.hasNext()) {
                                        break;
                                    }
                                    Object next = it3.next();
                                    if (((StickSnapMode) next).value.equals(value)) {
                                        stickSnapMode = (StickSnapMode) next;
                                        break;
                                    }
                                }
                                if (stickSnapMode == null) {
                                    stickSnapMode = StickSnapMode.OFF;
                                }
                                modesByProfile.put(key, stickSnapMode);
                            }
                            // The new map replaces mapSource wholesale and then each live pad's
                            // mode is refreshed from it; a pad whose profile id has no entry is
                            // set to OFF, not left at its old mode.
                            controllerHub.mapSource = modesByProfile;
                            int size = pads.size();
                            for (int i = 0; i < size; i++) {
                                PadState pad = (PadState) pads.valueAt(i);
                                StickSnapMode padMode = (StickSnapMode) ((Map) controllerHub.mapSource).get(pad.profileId);
                                if (padMode == null) {
                                    padMode = StickSnapMode.OFF;
                                }
                                pad.mode = padMode;
                            }
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    default:
                        break;
                }
                // Method names not matched in this branch fall out of the inner switch to
                // notImplemented.
                result.notImplemented();
                return;
            }
            case 2:
                MainActivity.onVideoCall(this.activity, call, result);
                return;
            case 3:
                MainActivity.onAudioCall(this.activity, call, result);
                return;
            // Google Cast branch. Playback commands fetch the shared CastContext, its current
            // session and that session's remote media client in turn, answering CAST_INIT_FAILED,
            // NO_CAST_SESSION or NO_REMOTE_CLIENT at the first missing step.
            case 4: {
                MainActivity activity = this.activity;
                String method = call.method;
                if (method == null) {
                    result.notImplemented();
                    return;
                }
                switch (method) {
                    case "stopGoogleCastSession": {
                        CastContext castContext;
                        // getSharedInstance is wrapped in a Throwable catch so a Cast framework
                        // that cannot start is reported with its message instead of escaping the
                        // handler.
                        try {
                            castContext = CastContext.getSharedInstance(activity);
                        } catch (Throwable th3) {
                            result.error("CAST_INIT_FAILED", th3.getMessage(), null);
                            return;
                        }
                        CastSession castSession = castContext.getSessionManager().getCurrentCastSession();
                        if (castSession == null) {
                            result.error("NO_CAST_SESSION", "No active Google Cast session", null);
                            return;
                        }
                        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
                        if (remoteMediaClient == null) {
                            result.error("NO_REMOTE_CLIENT", "No cast remote media client", null);
                            return;
                        }
                        // Success is sent right after stop is called, without waiting for the
                        // outcome of the remote request.
                        remoteMediaClient.stop();
                        result.success(null);
                        return;
                    }
                    case "getGoogleCastVolume": {
                        // Uses the activity's getCastSession instead of the CastContext lookup, so
                        // this method has no CAST_INIT_FAILED answer; the volume goes back as a
                        // double.
                        CastSession castSession = activity.getCastSession();
                        if (castSession == null) {
                            result.error("NO_CAST_SESSION", "No active Google Cast session", null);
                            return;
                        }
                        result.success(Double.valueOf(castSession.getVolume()));
                        return;
                    }
                    case "startGoogleCastDiscovery":
                        // The discovery task runs on the UI thread, and the result is answered
                        // immediately, possibly before that task has run.
                        activity.runOnUiThread(new CastDiscoveryTask(activity, 2));
                        result.success(null);
                        return;
                    case "playGoogleCast": {
                        CastContext castContext;
                        try {
                            castContext = CastContext.getSharedInstance(activity);
                        } catch (Throwable th5) {
                            result.error("CAST_INIT_FAILED", th5.getMessage(), null);
                            return;
                        }
                        CastSession castSession = castContext.getSessionManager().getCurrentCastSession();
                        if (castSession == null) {
                            result.error("NO_CAST_SESSION", "No active Google Cast session", null);
                            return;
                        }
                        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
                        if (remoteMediaClient == null) {
                            result.error("NO_REMOTE_CLIENT", "No cast remote media client", null);
                            return;
                        }
                        // Resumes playback with one call on the remote client and answers at once
                        // without waiting, as stop does.
                        remoteMediaClient.play();
                        result.success(null);
                        return;
                    }
                    case "seekGoogleCast": {
                        // Arguments that are not a map are treated as empty, which then fails the
                        // positionTicks check. Any Number is accepted and truncated to a long, so
                        // 1.5 becomes 1.
                        Object obj3 = call.arguments;
                        Map args = obj3 instanceof Map ? (Map) obj3 : null;
                        if (args == null) {
                            args = MapsKt.emptyMap();
                        }
                        Object obj4 = args.get("positionTicks");
                        Number number = obj4 instanceof Number ? (Number) obj4 : null;
                        Long positionTicks = number != null ? Long.valueOf(number.longValue()) : null;
                        // Arguments are checked before the Cast framework is touched, so bad input
                        // is reported even when no session exists.
                        if (positionTicks == null || positionTicks.longValue() < 0) {
                            result.error("BAD_ARGS", "Missing or invalid positionTicks", null);
                            return;
                        }
                        CastContext sharedInstance;
                        try {
                            sharedInstance = CastContext.getSharedInstance(activity);
                        } catch (Throwable th) {
                            result.error("CAST_INIT_FAILED", th.getMessage(), null);
                            return;
                        }
                        CastSession currentCastSession = sharedInstance.getSessionManager().getCurrentCastSession();
                        if (currentCastSession == null) {
                            result.error("NO_CAST_SESSION", "No active Google Cast session", null);
                            return;
                        }
                        RemoteMediaClient remoteMediaClient = currentCastSession.getRemoteMediaClient();
                        if (remoteMediaClient == null) {
                            result.error("NO_REMOTE_CLIENT", "No cast remote media client", null);
                            return;
                        }
                        // Ticks are 100 ns units; Cast positions are milliseconds.
                        long positionMs = positionTicks.longValue() / 10000;
                        // Integer division truncates: 600,000,000 ticks becomes 60,000 ms, and
                        // 19,999 ticks becomes 1 ms.
                        remoteMediaClient.seek(new MediaSeekOptions.Builder().setPosition(positionMs).build());
                        result.success(null);
                        return;
                    }
                    case "discoverGoogleCastTargets": {
                        // Lists routes that match the Cast selector, each as a map of id, title
                        // and subtitle, with a fixed default subtitle when a route has no
                        // description.
                        MediaRouteSelector castFilterBuildCastFilter = MainActivity.buildCastFilter();
                        List arrayListRoutes2 = MediaRouter.getInstance(activity).getRoutes();
                        List listFilterRoutes = MainActivity.filterRoutes(arrayListRoutes2, castFilterBuildCastFilter);
                        ArrayList arrayList8 = new ArrayList(CollectionsKt.collectionSizeOrDefault(listFilterRoutes, 10));
                        Iterator it7 = listFilterRoutes.iterator();
                        while (it7.hasNext()) {
                            MediaRouter.RouteInfo castRoute2 = (MediaRouter.RouteInfo) it7.next();
                            Pair keyValuePairTo = new Pair("id", castRoute2.getId());
                            Pair keyValuePairTo2 = new Pair("title", castRoute2.getName());
                            String subtitle = castRoute2.getDescription();
                            String strValueOf;
                            // The description is a CharSequence, so it is turned into a String;
                            // the second null check only covers a null from toString.
                            if (subtitle == null || (strValueOf = subtitle.toString()) == null) {
                                strValueOf = "Google Cast";
                            }
                            arrayList8.add(MapsKt.mapOf(keyValuePairTo, keyValuePairTo2, new Pair("subtitle", strValueOf)));
                        }
                        result.success(arrayList8);
                        return;
                    }
                    case "pauseGoogleCast": {
                        CastContext castContext;
                        try {
                            castContext = CastContext.getSharedInstance(activity);
                        } catch (Throwable th2) {
                            result.error("CAST_INIT_FAILED", th2.getMessage(), null);
                            return;
                        }
                        CastSession castSession = castContext.getSessionManager().getCurrentCastSession();
                        if (castSession == null) {
                            result.error("NO_CAST_SESSION", "No active Google Cast session", null);
                            return;
                        }
                        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
                        if (remoteMediaClient == null) {
                            result.error("NO_REMOTE_CLIENT", "No cast remote media client", null);
                            return;
                        }
                        remoteMediaClient.pause();
                        result.success(null);
                        return;
                    }
                    // Volume is clamped into 0.0 to 1.0, so 1.4 is sent as 1.0 and -0.2 as 0.0. A
                    // missing, non-numeric or NaN value skips the session lookup and answers
                    // BAD_ARGS.
                    case "setGoogleCastVolume": {
                        Object obj14 = call.arguments;
                        Map args = obj14 instanceof Map ? (Map) obj14 : null;
                        if (args == null) {
                            args = MapsKt.emptyMap();
                        }
                        Object obj15 = args.get("volume");
                        Number number5 = obj15 instanceof Number ? (Number) obj15 : null;
                        Double volume = number5 != null ? Double.valueOf(number5.doubleValue()) : null;
                        if (volume != null && !Double.isNaN(volume.doubleValue())) {
                            CastSession castSession = activity.getCastSession();
                            if (castSession == null) {
                                result.error("NO_CAST_SESSION", "No active Google Cast session", null);
                                return;
                            } else {
                                try {
                                    castSession.setVolume(RangesKt.coerceIn(volume.doubleValue(), 0.0d, 1.0d));
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }
                                result.success(null);
                                return;
                            }
                        }
                        result.error("BAD_ARGS", "Missing or invalid volume", null);
                        return;
                    }
                    // Answers UNSUPPORTED on every call; no native work is attempted for this
                    // method on this platform.
                    case "showAirPlayRoutePicker":
                        result.error("UNSUPPORTED", "AirPlay is only available on iOS.", null);
                        return;
                    // Starts Cast playback on the route whose id equals targetId. With a session
                    // already open, playback starts on it at once; otherwise the route is selected
                    // and a listener waits for the session, with a delayed task as fallback, both
                    // holding the Result.
                    case "startGoogleCastSession": {
                        Object obj16 = call.arguments;
                        Map args = obj16 instanceof Map ? (Map) obj16 : null;
                        if (args == null) {
                            args = MapsKt.emptyMap();
                        }
                        Handler handler = activity.handler;
                        Object obj17 = args.get("targetId");
                        String targetId = obj17 instanceof String ? (String) obj17 : null;
                        Object obj18 = args.get("streamUrl");
                        String streamUrl = obj18 instanceof String ? (String) obj18 : null;
                        Object obj19 = args.get("contentType");
                        String contentType = obj19 instanceof String ? (String) obj19 : null;
                        Object obj20 = args.get("title");
                        String title = obj20 instanceof String ? (String) obj20 : null;
                        // title falls back to a fixed string, while subtitle, posterUrl,
                        // contentType and startPositionTicks stay null when absent or of the wrong
                        // type.
                        if (title == null) {
                            title = "Moonfin";
                        }
                        Object obj21 = args.get("subtitle");
                        String subtitle = obj21 instanceof String ? (String) obj21 : null;
                        Object obj22 = args.get("posterUrl");
                        String posterUrl = obj22 instanceof String ? (String) obj22 : null;
                        Object obj23 = args.get("queueItems");
                        List rawQueueItems = obj23 instanceof List ? (List) obj23 : null;
                        List queueItems;
                        // Each queue entry must be a map with a String streamUrl; anything else is
                        // dropped silently. Kept items always carry streamUrl and title, and carry
                        // contentType, subtitle and posterUrl only when those are Strings, so
                        // [{"streamUrl":"u"}, 5] becomes one item with the default title.
                        if (rawQueueItems == null) {
                            queueItems = CollectionsKt.emptyList();
                        } else {
                            ArrayList items = new ArrayList();
                            for (Object rawItem : rawQueueItems) {
                                Map itemMap = rawItem instanceof Map ? (Map) rawItem : null;
                                Map mapBuild = null;
                                if (itemMap != null) {
                                    Object itemStreamUrlValue = itemMap.get("streamUrl");
                                    String itemStreamUrl = itemStreamUrlValue instanceof String ? (String) itemStreamUrlValue : null;
                                    if (itemStreamUrl != null) {
                                        Object itemTitleValue = itemMap.get("title");
                                        String itemTitle = itemTitleValue instanceof String ? (String) itemTitleValue : null;
                                        if (itemTitle == null) {
                                            itemTitle = "Moonfin";
                                        }
                                        MapBuilder item = new MapBuilder();
                                        item.put("streamUrl", itemStreamUrl);
                                        item.put("title", itemTitle);
                                        Object itemContentTypeValue = itemMap.get("contentType");
                                        String itemContentType = itemContentTypeValue instanceof String ? (String) itemContentTypeValue : null;
                                        if (itemContentType != null) {
                                            item.put("contentType", itemContentType);
                                        }
                                        Object itemSubtitleValue = itemMap.get("subtitle");
                                        String itemSubtitle = itemSubtitleValue instanceof String ? (String) itemSubtitleValue : null;
                                        if (itemSubtitle != null) {
                                            item.put("subtitle", itemSubtitle);
                                        }
                                        Object itemPosterUrlValue = itemMap.get("posterUrl");
                                        String itemPosterUrl = itemPosterUrlValue instanceof String ? (String) itemPosterUrlValue : null;
                                        if (itemPosterUrl != null) {
                                            item.put("posterUrl", itemPosterUrl);
                                        }
                                        mapBuild = item.build();
                                    }
                                }
                                if (mapBuild != null) {
                                    items.add(mapBuild);
                                }
                            }
                            queueItems = items;
                        }
                        Object obj30 = args.get("startPositionTicks");
                        Number number6 = obj30 instanceof Number ? (Number) obj30 : null;
                        Long startPositionTicks = number6 != null ? Long.valueOf(number6.longValue()) : null;
                        // Checked after the queue is parsed; an empty string counts as missing for
                        // both targetId and streamUrl.
                        if (targetId == null || targetId.length() == 0 || streamUrl == null || streamUrl.length() == 0) {
                            result.error("BAD_ARGS", "Missing targetId or streamUrl", null);
                            return;
                        }
                        // The connecting state is sent before the route lookup, so Dart may see
                        // connecting and then a NOT_FOUND or CAST_INIT_FAILED error for the same
                        // call.
                        activity.sendCastState("connecting", null, null);
                        MediaRouter mediaRouter = MediaRouter.getInstance(activity);
                        List arrayListRoutes = mediaRouter.getRoutes();
                        MediaRouter.RouteInfo castRoute = null;
                        // Searches every router route, not only those the Cast selector would
                        // keep, and takes the first with an equal id.
                        for (Object obj : arrayListRoutes) {
                            if (targetId.equals(((MediaRouter.RouteInfo) obj).getId())) {
                                castRoute = (MediaRouter.RouteInfo) obj;
                                break;
                            }
                        }
                        if (castRoute == null) {
                            result.error("NOT_FOUND", "Google Cast route not found", null);
                            return;
                        }
                        CastContext castContext;
                        try {
                            castContext = CastContext.getSharedInstance(activity);
                        } catch (Throwable th4) {
                            result.error("CAST_INIT_FAILED", th4.getMessage(), null);
                            return;
                        }
                        SessionManager sessionManager = castContext.getSessionManager();
                        CastSession castSession = sessionManager.getCurrentCastSession();
                        // An open session is reused without selecting the route again; the route
                        // lookup above has then only confirmed that targetId exists.
                        if (castSession != null) {
                            activity.startCastSession(castSession, streamUrl, contentType, title, subtitle, posterUrl, queueItems, startPositionTicks, result);
                            return;
                        }
                        // Any earlier pending start is cancelled first, its delayed task unposted
                        // and its listener removed, so at most one start waits on the session
                        // manager at a time.
                        DelayedTask delayedTask = activity.pendingTimeout;
                        if (delayedTask != null) {
                            handler.removeCallbacks(delayedTask);
                        }
                        CastStartListener castSessionListener = activity.sessionListener;
                        if (castSessionListener != null) {
                            sessionManager.removeSessionManagerListener(castSessionListener, CastSession.class);
                        }
                        // The listener is registered before selectRoute so that session events
                        // caused by the selection reach it.
                        CastStartListener castSessionListener2 = new CastStartListener(activity, sessionManager, streamUrl, contentType, title, subtitle, posterUrl, queueItems, startPositionTicks, result);
                        activity.sessionListener = castSessionListener2;
                        sessionManager.addSessionManagerListener(castSessionListener2, CastSession.class);
                        // Give up waiting for the session after 15 seconds.
                        DelayedTask delayedTask2 = new DelayedTask(activity, sessionManager, castSessionListener2, result, 19);
                        handler.postDelayed(delayedTask2, 15000L);
                        // Saved on the activity so the next start call can remove it from the
                        // handler before posting its own.
                        activity.pendingTimeout = delayedTask2;
                        mediaRouter.selectRoute(castRoute);
                        return;
                    }
                    // Mirrors startGoogleCastDiscovery with the other task kind; the result is
                    // likewise answered before the task runs.
                    case "stopGoogleCastDiscovery":
                        activity.runOnUiThread(new CastDiscoveryTask(activity, 1));
                        result.success(null);
                        return;
                    default:
                        break;
                }
                result.notImplemented();
                return;
            }
            // Any kind other than 0 to 4 lands here and drives DLNA. With no DLNA controller,
            // every call, known method or not, gets DLNA_UNAVAILABLE. Most commands check their
            // input on this thread and hand the work to the controller's executor, whose task
            // answers the Result later.
            default: {
                MainActivity activity = this.activity;
                DlnaController dlnaController = activity.dlnaController;
                if (dlnaController != null) {
                    String method = call.method;
                    if (method == null) {
                        result.notImplemented();
                        return;
                    }
                    Object obj31 = call.arguments;
                    Map args = obj31 instanceof Map ? (Map) obj31 : null;
                    // Non-map arguments are treated as an empty map, so methods that need
                    // arguments then fail their own checks.
                    if (args == null) {
                        args = MapsKt.emptyMap();
                    }
                    switch (method) {
                        // Transport commands go through executeWithResult with a TransportCommand
                        // whose last argument picks the action; pause, play and stop differ only
                        // in that number.
                        case "pauseDlna":
                            dlnaController.executeWithResult(result, new TransportCommand(dlnaController, result, 1));
                            return;
                        case "setDlnaVolume": {
                            // Needs a non-blank rendering control URL from an active session. The
                            // URL is read once and passed into the task, so the request uses the
                            // value seen at call time. Unlike the Cast path, the volume is not
                            // clamped here.
                            String renderingControlUrl = dlnaController.activeRenderingControlUrl;
                            if (renderingControlUrl == null || StringsKt.isBlank(renderingControlUrl)) {
                                result.error("NO_DLNA_SESSION", "No active DLNA rendering control", null);
                                return;
                            }
                            Object obj32 = args.get("volume");
                            Number number7 = obj32 instanceof Number ? (Number) obj32 : null;
                            Double volume = number7 != null ? Double.valueOf(number7.doubleValue()) : null;
                            if (volume == null || Double.isNaN(volume.doubleValue())) {
                                result.error("BAD_ARGS", "Missing or invalid volume", null);
                                return;
                            } else {
                                dlnaController.executor.execute(new DelayedTask(volume, dlnaController, renderingControlUrl, result, 18));
                                return;
                            }
                        }
                        case "startDlnaDiscovery":
                            // The discovering flag keeps a second call from scheduling another
                            // poller while the flag is set; the call answers at once either way.
                            if (!dlnaController.discovering) {
                                dlnaController.discovering = true;
                                dlnaController.executor.execute(new PlaybackPoller(dlnaController, 2));
                            }
                            result.success(null);
                            return;
                        case "discoverDlnaTargets":
                            // The task receives the Result and answers it from the executor;
                            // nothing is sent on this thread.
                            dlnaController.executor.execute(new ConnectionStateTask(dlnaController, result, 0));
                            return;
                        case "seekDlna": {
                            Object obj33 = args.get("positionTicks");
                            Number number8 = obj33 instanceof Number ? (Number) obj33 : null;
                            Long positionTicks = number8 != null ? Long.valueOf(number8.longValue()) : null;
                            // Rejects missing or negative positions before scheduling; the ticks
                            // are handed to the seek task unconverted.
                            if (positionTicks == null || positionTicks.longValue() < 0) {
                                result.error("BAD_ARGS", "Missing or invalid positionTicks", null);
                                return;
                            } else {
                                dlnaController.executeWithResult(result, new DlnaSeekTask(dlnaController, positionTicks, result, 4));
                                return;
                            }
                        }
                        case "playToDlnaDevice": {
                            Object obj34 = args.get("targetId");
                            String targetId = obj34 instanceof String ? (String) obj34 : null;
                            Object obj35 = args.get("streamUrl");
                            String streamUrl = obj35 instanceof String ? (String) obj35 : null;
                            Object obj36 = args.get("title");
                            String title = obj36 instanceof String ? (String) obj36 : null;
                            if (title == null) {
                                title = "Moonfin";
                            }
                            Object obj37 = args.get("startPositionTicks");
                            Number number9 = obj37 instanceof Number ? (Number) obj37 : null;
                            Long startPositionTicks = number9 != null ? Long.valueOf(number9.longValue()) : null;
                            // Same empty-string checks as the Cast start; only after they pass is
                            // the connecting state sent and the task scheduled with the target,
                            // start position, stream and title.
                            if (targetId == null || targetId.length() == 0 || streamUrl == null || streamUrl.length() == 0) {
                                result.error("BAD_ARGS", "Missing targetId or streamUrl", null);
                                return;
                            } else {
                                DlnaController.sendState(dlnaController, "connecting", null, null, 6);
                                dlnaController.executor.execute(new SetUriTask(targetId, dlnaController, startPositionTicks, streamUrl, title, result));
                                return;
                            }
                        }
                        case "getDlnaVolume": {
                            // Reads the volume on the executor once a rendering control URL is
                            // known; the scheduled task answers the Result.
                            String renderingControlUrl = dlnaController.activeRenderingControlUrl;
                            if (renderingControlUrl == null || StringsKt.isBlank(renderingControlUrl)) {
                                result.error("NO_DLNA_SESSION", "No active DLNA rendering control", null);
                                return;
                            } else {
                                dlnaController.executor.execute(new DelegatingRunnable(dlnaController, renderingControlUrl, result, 28));
                                return;
                            }
                        }
                        case "playDlna":
                            dlnaController.executeWithResult(result, new TransportCommand(dlnaController, result, 2));
                            return;
                        case "stopDlnaDiscovery":
                            // Clears the flag that startDlnaDiscovery checks, so a later start
                            // call schedules a new poller.
                            dlnaController.discovering = false;
                            result.success(null);
                            return;
                        case "stopDlna":
                            dlnaController.executeWithResult(result, new TransportCommand(dlnaController, result, 0));
                            return;
                        default:
                            result.notImplemented();
                            return;
                    }
                }
                // Reached only when the activity has no DLNA controller.
                result.error("DLNA_UNAVAILABLE", "DLNA controller not initialized", null);
                return;
            }
        }
    }
}
