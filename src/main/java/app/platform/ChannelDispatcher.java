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

import io.flutter.embedding.engine.FlutterEngine;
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

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

/**
 * Serves several channels from one class, picked by kind: 0 system, 1 gamepad, 2 video, 3 audio, 4
 * Google Cast, and any other value DLNA. Each branch must answer its result exactly once, or hand
 * it to a task that will.
 */
public final class ChannelDispatcher implements MethodChannel.MethodCallHandler {
    // Selects which platform channel this handler serves.
    public final int kind;

    public ChannelDispatcher(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final MainActivity activity;

    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (this.kind) {
            case 0:
                MainActivity.onSystemCall(this.activity, call, result);
                return;
            case 1: {
                MainActivity activity = this.activity;
                FlutterEngine flutterEngine = MainActivity.flutterEngine;
                String str = call.method;
                // A null method name is treated like an unknown one.
                if (str == null) {
                    result.notImplemented();
                    return;
                }
                switch (str) {
                    case "getGamepadDevices": {
                        GamepadManager gamepadManager2 = activity.gamepadManager;
                        int[] iArr = InputDevice.getDeviceIds();
                        Iterable deviceIds = iArr.length == 0 ? (Iterable) CollectionsKt.emptyList() : ArraysKt.asIterable(iArr);
                        ArrayList arrayList3 = new ArrayList();
                        Iterator it2 = deviceIds.iterator();
                        while (it2.hasNext()) {
                            // A device can disconnect between getDeviceIds and getDevice.
                            // getDevice then returns null and the id is dropped.
                            InputDevice device = InputDevice.getDevice(((Number) it2.next()).intValue());
                            if (device != null) {
                                arrayList3.add(device);
                            }
                        }
                        ArrayList arrayList4 = new ArrayList();
                        for (Object obj : arrayList3) {
                            if (GamepadManager.isGamepad((InputDevice) obj)) {
                                arrayList4.add(obj);
                            }
                        }
                        ArrayList arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList4, 10));
                        for (Object obj2 : arrayList4) {
                            InputDevice inputDevice = (InputDevice) obj2;
                            String descriptor;
                            if (inputDevice == null || (descriptor = inputDevice.getDescriptor()) == null) {
                                descriptor = "";
                            } else {
                                // Only devices with a descriptor are recorded in descriptorsById.
                                gamepadManager2.descriptorsById.put(inputDevice.getId(), descriptor);
                            }
                            // Info is cached by descriptor and reused on later calls until
                            // setActive clears the cache.
                            LinkedHashMap linkedHashMap = gamepadManager2.infoCache;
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
                    case "setNavigationEnabled": {
                        GamepadManager gamepadManager9 = activity.gamepadManager;
                        Boolean bool6 = (Boolean) call.argument("enabled");
                        // A missing "enabled" argument turns navigation off.
                        gamepadManager9.navigationEnabled = bool6 != null ? bool6.booleanValue() : false;
                        // The d-pad position is zeroed so a direction held before the switch does
                        // not carry over.
                        gamepadManager9.dpadX = 0;
                        gamepadManager9.dpadY = 0;
                        result.success(Boolean.TRUE);
                        return;
                    }
                    case "setControllerAssignments": {
                        ControllerHub gamepadManager8 = activity.controllerHub;
                        if (gamepadManager8 != null) {
                            String str4 = (String) call.argument("assignments");
                            String str5 = "{}";
                            if (str4 != null) {
                                str5 = str4;
                            }
                            Map map = MapsKt.emptyMap();
                            try {
                                // A missing "players" key, or one that is not an object, leaves
                                // the map at its initial value.
                                JSONObject jSONObject = new JSONObject(str5).optJSONObject("players");
                                if (jSONObject != null) {
                                    Map paramMapBuilder = MapsKt.createMapBuilder();
                                    Iterator<String> itKeys = jSONObject.keys();
                                    while (itKeys.hasNext()) {
                                        String next2 = itKeys.next();
                                        Integer intOrNull = StringsKt.toIntOrNull(next2);
                                        // Players 1-4 become ports 0-3; a device keeps its lowest port.
                                        if (intOrNull != null) {
                                            int nextPort = intOrNull.intValue();
                                            // Only player numbers 1-4 are accepted. Any other
                                            // number is ignored.
                                            if (1 <= nextPort && nextPort < 5) {
                                                String strOptString = jSONObject.optString(next2);
                                                if (!StringsKt.isBlank(strOptString)) {
                                                    // Example: {"2":"pad","4":"pad"} gives pad port 1.
                                                    // The later port 3 is rejected because it is not
                                                    // lower.
                                                    nextPort--;
                                                    Integer num = (Integer) paramMapBuilder.get(strOptString);
                                                    if (num == null || nextPort < num.intValue()) {
                                                        paramMapBuilder.put(strOptString, Integer.valueOf(nextPort));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    map = MapsKt.build(paramMapBuilder);
                                }
                            } catch (Exception unused) {
                            }
                            // Ports and pad masks are reset before the new saved ports are stored.
                            // Otherwise stale masks from old port slots would stay set.
                            gamepadManager8.resetPorts(gamepadManager8.enabled);
                            gamepadManager8.bridge.resetPadMasks();
                            ControllerAssigner controllerAssigner = gamepadManager8.deviceRegistry;
                            LinkedHashMap linkedHashMap3 = new LinkedHashMap();
                            for (Map.Entry entry2 : (Set<Map.Entry>) map.entrySet()) {
                                int iIntValue = ((Number) entry2.getValue()).intValue();
                                // Only ports 0-3 reach savedPorts, whatever map ended up above.
                                if (iIntValue >= 0 && iIntValue < 4) {
                                    linkedHashMap3.put(entry2.getKey(), entry2.getValue());
                                }
                            }
                            controllerAssigner.savedPorts = linkedHashMap3;
                            List list;
                            // With autoAssign, every current connection is turned back into a
                            // request and all are reassigned against the new saved ports.
                            // Otherwise the registry's current order is used unchanged.
                            if (controllerAssigner.autoAssign) {
                                Collection assignedValues = controllerAssigner.connectionsByDeviceId.values();
                                ArrayList arrayList6 = new ArrayList(CollectionsKt.collectionSizeOrDefault(assignedValues, 10));
                                Iterator it4 = assignedValues.iterator();
                                while (it4.hasNext()) {
                                    NativeControllerConnection nativeControllerConnection = (NativeControllerConnection) it4.next();
                                    arrayList6.add(new ControllerRequest(nativeControllerConnection.deviceId, nativeControllerConnection.profileId, nativeControllerConnection.name, nativeControllerConnection.controllerNumber, nativeControllerConnection.deviceClass));
                                }
                                list = controllerAssigner.reassignAll(arrayList6);
                            } else {
                                list = controllerAssigner.sortedConnections();
                            }
                            // Devices are re-registered and the controller count pushed only while
                            // controls are enabled. Otherwise the new saved ports are only stored.
                            if (gamepadManager8.enabled) {
                                Iterator it5 = list.iterator();
                                while (it5.hasNext()) {
                                    gamepadManager8.registerDevice((NativeControllerConnection) it5.next());
                                }
                                gamepadManager8.bridge.setControllerCount(gamepadManager8.countActivePorts(), gamepadManager8.isPendingOnly(), true);
                            }
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    case "setControllerMapping": {
                        ControllerHub gamepadManager10 = activity.controllerHub;
                        if (gamepadManager10 != null) {
                            String str6 = (String) call.argument("mapping");
                            if (str6 == null) {
                                // A missing mapping is parsed as "{}".
                                str6 = "{}";
                            }
                            SparseArray sparseArray2 = gamepadManager10.pads;
                            Map map = MapsKt.emptyMap();
                            try {
                                JSONObject jSONObject2 = new JSONObject(str6);
                                Map paramMapBuilder2 = MapsKt.createMapBuilder();
                                Iterator<String> itKeys2 = jSONObject2.keys();
                                while (itKeys2.hasNext()) {
                                    String next3 = itKeys2.next();
                                    JSONObject jSONObject3;
                                    try {
                                        // A top-level entry whose value is not an object is
                                        // skipped. The other profiles still load.
                                        jSONObject3 = jSONObject2.getJSONObject(next3);
                                    } catch (Exception unused2) {
                                        continue;
                                    }
                                    // A profile may keep its bindings in a nested "bindings" object.
                                    if (jSONObject3.has("bindings")) {
                                        try {
                                            jSONObject3 = jSONObject3.getJSONObject("bindings");
                                        } catch (Exception unused3) {
                                            // A "bindings" value that is not an object drops the
                                            // whole profile.
                                            jSONObject3 = null;
                                        }
                                    }
                                    if (jSONObject3 != null) {
                                        LinkedHashMap linkedHashMap4 = new LinkedHashMap();
                                        Iterator<String> itKeys3 = jSONObject3.keys();
                                        while (itKeys3.hasNext()) {
                                            String next4 = itKeys3.next();
                                            Integer intOrNull2 = StringsKt.toIntOrNull(next4);
                                            if (intOrNull2 != null) {
                                                // Keys that are not integers are skipped. Values
                                                // that are missing or not integers read as -1 and
                                                // are dropped. Only button indexes 0-15 are kept.
                                                // Example: {"96":3,"97":20,"x":1} keeps only 96 to
                                                // 3.
                                                int iOptInt = jSONObject3.optInt(next4, -1);
                                                if (iOptInt >= 0 && iOptInt < 16) {
                                                    linkedHashMap4.put(intOrNull2, Integer.valueOf(iOptInt));
                                                }
                                            }
                                        }
                                        // A profile is stored even when none of its bindings are
                                        // valid, leaving it with no bindings.
                                        paramMapBuilder2.put(next3, linkedHashMap4);
                                    }
                                }
                                map = MapsKt.build(paramMapBuilder2);
                            } catch (Exception unused4) {
                            }
                            // The new source is installed first, then every pad's table is rebuilt
                            // from it. keyMaps is cleared only after that rebuild.
                            gamepadManager10.keyMapSource = map;
                            int size2 = sparseArray2.size();
                            for (int i2 = 0; i2 < size2; i2++) {
                                ProfileState profileState2 = (ProfileState) sparseArray2.valueAt(i2);
                                profileState2.table = gamepadManager10.buildKeyMap(profileState2.profileId);
                            }
                            gamepadManager10.keyMaps.clear();
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    case "setEmulatorControlsActive": {
                        GamepadManager gamepadManager6 = activity.gamepadManager;
                        Boolean bool5 = (Boolean) call.argument("active");
                        gamepadManager6.emulatorControlsActive = bool5 != null ? bool5.booleanValue() : false;
                        result.success(Boolean.TRUE);
                        return;
                    }
                    case "setActive": {
                        GamepadManager gamepadManager5 = activity.gamepadManager;
                        Boolean bool4 = (Boolean) call.argument("active");
                        gamepadManager5.active = bool4 != null ? bool4.booleanValue() : false;
                        // Per-session state is cleared whether active is switched on or off,
                        // including cached device info and the d-pad position.
                        gamepadManager5.pendingDevices.clear();
                        gamepadManager5.descriptorsById.clear();
                        gamepadManager5.dpadX = 0;
                        gamepadManager5.dpadY = 0;
                        gamepadManager5.infoCache.clear();
                        HashMap map2 = InputDeviceClassifier.deviceEntries;
                        // deviceEntries is a shared static map and is cleared under its own lock.
                        synchronized (map2) {
                            map2.clear();
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    case "getNativeGamepadDevices": {
                        ControllerHub gamepadManager = activity.controllerHub;
                        List arrayList = CollectionsKt.emptyList();
                        if (gamepadManager != null) {
                            // Devices are rescanned only while controls are off. While they are
                            // on, the list reflects the registry as it stands.
                            if (!gamepadManager.enabled) {
                                gamepadManager.scanDevices();
                            }
                            Iterable<NativeControllerConnection> sortedConnections = gamepadManager.deviceRegistry.sortedConnections();
                            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedConnections, 10));
                            Iterator<NativeControllerConnection> it = sortedConnections.iterator();
                            while (it.hasNext()) {
                                arrayList2.add(it.next().toMap());
                            }
                            arrayList = arrayList2;
                        }
                        result.success(arrayList);
                        return;
                    }
                    case "setControllerDiagnostics": {
                        ControllerHub gamepadManager3 = activity.controllerHub;
                        if (gamepadManager3 != null) {
                            Boolean bool = (Boolean) call.argument("active");
                            boolean zBooleanValue = bool != null ? bool.booleanValue() : false;
                            // A missing "active" argument switches diagnostics off for the given
                            // connection.
                            gamepadManager3.setDiagnostics((String) call.argument("connectionId"), zBooleanValue);
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    case "setControllerMappingCapture": {
                        ControllerHub gamepadManager4 = activity.controllerHub;
                        if (gamepadManager4 != null) {
                            Boolean bool2 = (Boolean) call.argument("active");
                            boolean zBooleanValue2 = bool2 != null ? bool2.booleanValue() : false;
                            String str3 = (String) call.argument("connectionId");
                            // connectionId wins. deviceId is read only when connectionId is
                            // absent.
                            if (str3 == null) {
                                str3 = (String) call.argument("deviceId");
                            }
                            gamepadManager4.androidConnected = zBooleanValue2;
                            // Turning capture off clears the active device even if an id was
                            // passed.
                            gamepadManager4.activeDeviceId = zBooleanValue2 ? str3 : null;
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    case "setOverlayOpen": {
                        LibretroBridge libretroBridge = activity.libretroBridge;
                        if (libretroBridge != null) {
                            Boolean bool3 = (Boolean) call.argument("open");
                            // A missing "open" argument is passed on as false. Nothing happens
                            // when no bridge exists.
                            libretroBridge.setOverlayOpen(bool3 != null ? bool3.booleanValue() : false);
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    case "setStickSnap": {
                        Map map3 = (Map) call.argument("modes");
                        if (map3 == null) {
                            map3 = MapsKt.emptyMap();
                        }
                        ControllerHub gamepadManager7 = activity.controllerHub;
                        if (gamepadManager7 != null) {
                            SparseArray sparseArray = gamepadManager7.pads;
                            LinkedHashMap linkedHashMap2 = new LinkedHashMap(MapsKt.mapCapacity(map3.size()));
                            for (Map.Entry entry : (Set<Map.Entry>) map3.entrySet()) {
                                Object key = entry.getKey();
                                // Each value must be a String. A value of any other type fails
                                // this cast.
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
                                StickSnapMode stickSnapMode2 = stickSnapMode;
                                // Unknown or null mode strings fall back to OFF.
                                if (stickSnapMode2 == null) {
                                    stickSnapMode2 = StickSnapMode.OFF;
                                }
                                linkedHashMap2.put(key, stickSnapMode2);
                            }
                            // mapSource is replaced wholesale. Profiles left out of this call lose
                            // their previous mode.
                            gamepadManager7.mapSource = linkedHashMap2;
                            int size = sparseArray.size();
                            for (int i = 0; i < size; i++) {
                                ProfileState profileState = (ProfileState) sparseArray.valueAt(i);
                                // Pads whose profile is absent from the new map are reset to OFF.
                                StickSnapMode stickSnapMode3 = (StickSnapMode) ((Map) gamepadManager7.mapSource).get(profileState.profileId);
                                if (stickSnapMode3 == null) {
                                    stickSnapMode3 = StickSnapMode.OFF;
                                }
                                profileState.mode = stickSnapMode3;
                            }
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                    default:
                        break;
                }
                result.notImplemented();
                return;
            }
            case 2:
                MainActivity.onVideoCall(this.activity, call, result);
                return;
            case 3:
                MainActivity.onAudioCall(this.activity, call, result);
                return;
            case 4: {
                MainActivity activity2 = this.activity;
                FlutterEngine flutterEngine2 = MainActivity.flutterEngine;
                String str7 = call.method;
                if (str7 == null) {
                    result.notImplemented();
                    return;
                }
                switch (str7) {
                    case "stopGoogleCastSession": {
                        CastContext sharedInstance3;
                        try {
                            // getSharedInstance can throw when Cast cannot be initialised. The
                            // failure is reported as CAST_INIT_FAILED instead of escaping the
                            // channel.
                            sharedInstance3 = CastContext.getSharedInstance(activity2);
                        } catch (Throwable th3) {
                            result.error("CAST_INIT_FAILED", th3.getMessage(), null);
                            return;
                        }
                        CastSession currentCastSession4 = sharedInstance3.getSessionManager().getCurrentCastSession();
                        if (currentCastSession4 == null) {
                            result.error("NO_CAST_SESSION", "No active Google Cast session", null);
                            return;
                        }
                        RemoteMediaClient remoteMediaClient3 = currentCastSession4.getRemoteMediaClient();
                        if (remoteMediaClient3 == null) {
                            result.error("NO_REMOTE_CLIENT", "No cast remote media client", null);
                            return;
                        }
                        // Success is sent as soon as the command is issued, without waiting for
                        // the receiver to act.
                        remoteMediaClient3.stop();
                        result.success(null);
                        return;
                    }
                    case "getGoogleCastVolume": {
                        CastSession currentCastSession2 = activity2.getCastSession();
                        // The session comes from the activity's helper, not the shared context
                        // used by the other Cast calls.
                        if (currentCastSession2 == null) {
                            result.error("NO_CAST_SESSION", "No active Google Cast session", null);
                            return;
                        }
                        result.success(Double.valueOf(currentCastSession2.getVolume()));
                        return;
                    }
                    case "startGoogleCastDiscovery":
                        // Discovery starts on the UI thread. The reply is sent immediately,
                        // without waiting for it to begin.
                        activity2.runOnUiThread(new CastDiscoveryTask(activity2, 2));
                        result.success(null);
                        return;
                    case "playGoogleCast": {
                        CastContext sharedInstance5;
                        try {
                            sharedInstance5 = CastContext.getSharedInstance(activity2);
                        } catch (Throwable th5) {
                            result.error("CAST_INIT_FAILED", th5.getMessage(), null);
                            return;
                        }
                        CastSession currentCastSession7 = sharedInstance5.getSessionManager().getCurrentCastSession();
                        if (currentCastSession7 == null) {
                            result.error("NO_CAST_SESSION", "No active Google Cast session", null);
                            return;
                        }
                        RemoteMediaClient remoteMediaClient4 = currentCastSession7.getRemoteMediaClient();
                        if (remoteMediaClient4 == null) {
                            result.error("NO_REMOTE_CLIENT", "No cast remote media client", null);
                            return;
                        }
                        remoteMediaClient4.play();
                        result.success(null);
                        return;
                    }
                    case "seekGoogleCast": {
                        Object obj3 = call.arguments;
                        Map map5 = obj3 instanceof Map ? (Map) obj3 : null;
                        if (map5 == null) {
                            map5 = MapsKt.emptyMap();
                        }
                        Object obj4 = map5.get("positionTicks");
                        Number number = obj4 instanceof Number ? (Number) obj4 : null;
                        Long lValueOf = number != null ? Long.valueOf(number.longValue()) : null;
                        // Missing, non-numeric or negative positions are rejected before Cast is
                        // touched. Bad arguments are reported even without a session.
                        if (lValueOf == null || lValueOf.longValue() < 0) {
                            result.error("BAD_ARGS", "Missing or invalid positionTicks", null);
                            return;
                        }
                        CastContext sharedInstance;
                        try {
                            sharedInstance = CastContext.getSharedInstance(activity2);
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
                        FlutterEngine flutterEngine3 = MainActivity.flutterEngine;
                        // Ticks are 100 ns units; Cast positions are milliseconds.
                        long jLongValue = lValueOf.longValue() / 10000;
                        // Example: 600,000,000 ticks (60 s) give 60,000 ms. Integer division drops
                        // anything below 1 ms.
                        MediaSeekOptions mediaSeekOptionsBuild = new MediaSeekOptions.Builder().setPosition(jLongValue).build();
                        remoteMediaClient.seek(mediaSeekOptionsBuild);
                        result.success(null);
                        return;
                    }
                    case "discoverGoogleCastTargets": {
                        MediaRouteSelector castFilterBuildCastFilter = MainActivity.buildCastFilter();
                        List arrayListRoutes2 = MediaRouter.getInstance(activity2).getRoutes();
                        List listFilterRoutes = MainActivity.filterRoutes(arrayListRoutes2, castFilterBuildCastFilter);
                        ArrayList arrayList8 = new ArrayList(CollectionsKt.collectionSizeOrDefault(listFilterRoutes, 10));
                        Iterator it7 = listFilterRoutes.iterator();
                        while (it7.hasNext()) {
                            MediaRouter.RouteInfo castRoute2 = (MediaRouter.RouteInfo) it7.next();
                            // This "id" is the value startGoogleCastSession matches targetId
                            // against.
                            Pair keyValuePairTo = new Pair("id", castRoute2.getId());
                            Pair keyValuePairTo2 = new Pair("title", castRoute2.getName());
                            String subtitle = castRoute2.getDescription();
                            String strValueOf;
                            if (subtitle == null || (strValueOf = subtitle.toString()) == null) {
                                // Routes without a subtitle are labelled "Google Cast".
                                strValueOf = "Google Cast";
                            }
                            arrayList8.add(MapsKt.mapOf(keyValuePairTo, keyValuePairTo2, new Pair("subtitle", strValueOf)));
                        }
                        result.success(arrayList8);
                        return;
                    }
                    case "pauseGoogleCast": {
                        CastContext sharedInstance2;
                        try {
                            sharedInstance2 = CastContext.getSharedInstance(activity2);
                        } catch (Throwable th2) {
                            result.error("CAST_INIT_FAILED", th2.getMessage(), null);
                            return;
                        }
                        CastSession currentCastSession3 = sharedInstance2.getSessionManager().getCurrentCastSession();
                        if (currentCastSession3 == null) {
                            result.error("NO_CAST_SESSION", "No active Google Cast session", null);
                            return;
                        }
                        RemoteMediaClient remoteMediaClient2 = currentCastSession3.getRemoteMediaClient();
                        if (remoteMediaClient2 == null) {
                            result.error("NO_REMOTE_CLIENT", "No cast remote media client", null);
                            return;
                        }
                        remoteMediaClient2.pause();
                        result.success(null);
                        return;
                    }
                    case "setGoogleCastVolume": {
                        Object obj14 = call.arguments;
                        Map map9 = obj14 instanceof Map ? (Map) obj14 : null;
                        if (map9 == null) {
                            map9 = MapsKt.emptyMap();
                        }
                        Object obj15 = map9.get("volume");
                        Number number5 = obj15 instanceof Number ? (Number) obj15 : null;
                        Double dValueOf2 = number5 != null ? Double.valueOf(number5.doubleValue()) : null;
                        // A missing value, a non-numeric value and NaN all end in BAD_ARGS below.
                        if (dValueOf2 != null && !Double.isNaN(dValueOf2.doubleValue())) {
                            CastSession currentCastSession5 = activity2.getCastSession();
                            if (currentCastSession5 == null) {
                                result.error("NO_CAST_SESSION", "No active Google Cast session", null);
                                return;
                            } else {
                                try {
                                    currentCastSession5.setVolume(RangesKt.coerceIn(dValueOf2.doubleValue(), 0.0d, 1.0d));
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
                    case "showAirPlayRoutePicker":
                        // This channel always refuses AirPlay on this platform.
                        result.error("UNSUPPORTED", "AirPlay is only available on iOS.", null);
                        return;
                    case "startGoogleCastSession": {
                        Object obj16 = call.arguments;
                        Map map10 = obj16 instanceof Map ? (Map) obj16 : null;
                        if (map10 == null) {
                            map10 = MapsKt.emptyMap();
                        }
                        Handler handler = activity2.handler;
                        Object obj17 = map10.get("targetId");
                        String str12 = obj17 instanceof String ? (String) obj17 : null;
                        Object obj18 = map10.get("streamUrl");
                        String str13 = obj18 instanceof String ? (String) obj18 : null;
                        Object obj19 = map10.get("contentType");
                        String str14 = obj19 instanceof String ? (String) obj19 : null;
                        Object obj20 = map10.get("title");
                        String str15 = obj20 instanceof String ? (String) obj20 : null;
                        if (str15 == null) {
                            // A missing title defaults to "Moonfin". The same default applies to
                            // each queue item.
                            str15 = "Moonfin";
                        }
                        Object obj21 = map10.get("subtitle");
                        String str16 = obj21 instanceof String ? (String) obj21 : null;
                        Object obj22 = map10.get("posterUrl");
                        String str17 = obj22 instanceof String ? (String) obj22 : null;
                        Object obj23 = map10.get("queueItems");
                        List list2 = obj23 instanceof List ? (List) obj23 : null;
                        List list;
                        if (list2 == null) {
                            list = CollectionsKt.emptyList();
                        } else {
                            ArrayList arrayList7 = new ArrayList();
                            for (Object obj24 : list2) {
                                Map map11 = obj24 instanceof Map ? (Map) obj24 : null;
                                Map mapBuild = null;
                                if (map11 != null) {
                                    Object obj25 = map11.get("streamUrl");
                                    String str18 = obj25 instanceof String ? (String) obj25 : null;
                                    // Queue entries that are not maps, or that lack a String
                                    // streamUrl, are dropped silently rather than failing the
                                    // call.
                                    if (str18 != null) {
                                        Object obj26 = map11.get("title");
                                        String str19 = obj26 instanceof String ? (String) obj26 : null;
                                        if (str19 == null) {
                                            str19 = "Moonfin";
                                        }
                                        MapBuilder paramMapBuilder3 = new MapBuilder();
                                        paramMapBuilder3.put("streamUrl", str18);
                                        paramMapBuilder3.put("title", str19);
                                        Object obj27 = map11.get("contentType");
                                        String str20 = obj27 instanceof String ? (String) obj27 : null;
                                        // The optional fields are copied only when they are
                                        // Strings. Otherwise the key is left out of the item.
                                        if (str20 != null) {
                                            paramMapBuilder3.put("contentType", str20);
                                        }
                                        Object obj28 = map11.get("subtitle");
                                        String str21 = obj28 instanceof String ? (String) obj28 : null;
                                        if (str21 != null) {
                                            paramMapBuilder3.put("subtitle", str21);
                                        }
                                        Object obj29 = map11.get("posterUrl");
                                        String str22 = obj29 instanceof String ? (String) obj29 : null;
                                        if (str22 != null) {
                                            paramMapBuilder3.put("posterUrl", str22);
                                        }
                                        mapBuild = paramMapBuilder3.build();
                                    }
                                }
                                if (mapBuild != null) {
                                    arrayList7.add(mapBuild);
                                }
                            }
                            list = arrayList7;
                        }
                        Object obj30 = map10.get("startPositionTicks");
                        Number number6 = obj30 instanceof Number ? (Number) obj30 : null;
                        Long lValueOf4 = number6 != null ? Long.valueOf(number6.longValue()) : null;
                        // Empty strings count as missing. The start position may be absent and is
                        // passed on as null.
                        if (str12 == null || str12.length() == 0 || str13 == null || str13.length() == 0) {
                            result.error("BAD_ARGS", "Missing targetId or streamUrl", null);
                            return;
                        }
                        // "connecting" is announced before the route lookup and Cast init. A
                        // NOT_FOUND or CAST_INIT_FAILED reply can therefore follow that
                        // notification.
                        activity2.sendCastState("connecting", null, null);
                        MediaRouter mediaRouter = MediaRouter.getInstance(activity2);
                        List arrayListRoutes = mediaRouter.getRoutes();
                        MediaRouter.RouteInfo castRoute = null;
                        for (Object obj : arrayListRoutes) {
                            // targetId must equal the value that discoverGoogleCastTargets reports
                            // as "id" for the route.
                            if (str12.equals(((MediaRouter.RouteInfo) obj).getId())) {
                                castRoute = (MediaRouter.RouteInfo) obj;
                                break;
                            }
                        }
                        if (castRoute == null) {
                            result.error("NOT_FOUND", "Google Cast route not found", null);
                            return;
                        }
                        CastContext sharedInstance4;
                        try {
                            sharedInstance4 = CastContext.getSharedInstance(activity2);
                        } catch (Throwable th4) {
                            result.error("CAST_INIT_FAILED", th4.getMessage(), null);
                            return;
                        }
                        SessionManager sessionManager = sharedInstance4.getSessionManager();
                        CastSession currentCastSession6 = sessionManager.getCurrentCastSession();
                        // An existing session is reused as is. The found route is not selected,
                        // even if it differs from the current session's device.
                        if (currentCastSession6 != null) {
                            activity2.startCastSession(currentCastSession6, str13, str14, str15, str16, str17, list, lValueOf4, result);
                            return;
                        }
                        // Only one pending session start may exist. The previous timeout and
                        // listener are removed first, so a stale listener or timer cannot answer
                        // an earlier result after a new start has begun.
                        DelayedTask delayedTask = activity2.pendingTimeout;
                        if (delayedTask != null) {
                            handler.removeCallbacks(delayedTask);
                        }
                        CastStartListener castSessionListener = activity2.sessionListener;
                        if (castSessionListener != null) {
                            sessionManager.removeSessionManagerListener(castSessionListener, CastSession.class);
                        }
                        // The listener is registered and the timeout posted before the route is
                        // selected. This way a session that starts right away is not missed. This
                        // branch never replies itself; the listener or the timeout answers later.
                        CastStartListener castSessionListener2 = new CastStartListener(activity2, sessionManager, str13, str14, str15, str16, str17, list, lValueOf4, result);
                        activity2.sessionListener = castSessionListener2;
                        sessionManager.addSessionManagerListener(castSessionListener2, CastSession.class);
                        // Give up waiting for the session after 15 seconds.
                        DelayedTask delayedTask2 = new DelayedTask(activity2, sessionManager, castSessionListener2, result, 19);
                        handler.postDelayed(delayedTask2, 15000L);
                        activity2.pendingTimeout = delayedTask2;
                        mediaRouter.selectRoute(castRoute);
                        return;
                    }
                    case "stopGoogleCastDiscovery":
                        // Discovery stops on the UI thread. The reply is sent immediately.
                        activity2.runOnUiThread(new CastDiscoveryTask(activity2, 1));
                        result.success(null);
                        return;
                    default:
                        break;
                }
                result.notImplemented();
                return;
            }
            default: {
                MainActivity activity3 = this.activity;
                FlutterEngine flutterEngine4 = MainActivity.flutterEngine;
                DlnaController dlnaController2 = activity3.dlnaController;
                // Without a controller, every DLNA call gets DLNA_UNAVAILABLE, even an unknown
                // method.
                if (dlnaController2 != null) {
                    String str23 = call.method;
                    if (str23 == null) {
                        result.notImplemented();
                        return;
                    }
                    Object obj31 = call.arguments;
                    // Arguments that are not a map are replaced before any lookup, so each case
                    // reads from a Map.
                    Map map12 = obj31 instanceof Map ? (Map) obj31 : null;
                    if (map12 == null) {
                        map12 = MapsKt.emptyMap();
                    }
                    switch (str23) {
                        case "pauseDlna":
                            // The transport command's reply is delivered through
                            // executeWithResult, not sent here.
                            dlnaController2.executeWithResult(result, new TransportCommand(dlnaController2, result, 1));
                            return;
                        case "setDlnaVolume": {
                            String str24 = dlnaController2.activeRenderingControlUrl;
                            // Volume calls need a rendering control URL from an active session.
                            // Otherwise they answer NO_DLNA_SESSION.
                            if (str24 == null || StringsKt.isBlank(str24)) {
                                result.error("NO_DLNA_SESSION", "No active DLNA rendering control", null);
                                return;
                            }
                            Object obj32 = map12.get("volume");
                            Number number7 = obj32 instanceof Number ? (Number) obj32 : null;
                            Double dValueOf3 = number7 != null ? Double.valueOf(number7.doubleValue()) : null;
                            // NaN is rejected like a missing value.
                            if (dValueOf3 == null || Double.isNaN(dValueOf3.doubleValue())) {
                                result.error("BAD_ARGS", "Missing or invalid volume", null);
                                return;
                            } else {
                                // The volume change runs on the controller's executor. The task
                                // answers the result.
                                dlnaController2.executor.execute(new DelayedTask(dValueOf3, dlnaController2, str24, result, 18));
                                return;
                            }
                        }
                        case "startDlnaDiscovery":
                            // The flag keeps repeated start calls from queueing a second discovery
                            // task.
                            if (!dlnaController2.discovering) {
                                dlnaController2.discovering = true;
                                dlnaController2.executor.execute(new PlaybackPoller(dlnaController2, 2));
                            }
                            result.success(null);
                            return;
                        case "discoverDlnaTargets":
                            // The result is answered by the queued query task, not here.
                            dlnaController2.executor.execute(new ConnectionStateTask(dlnaController2, result, 0));
                            return;
                        case "seekDlna": {
                            Object obj33 = map12.get("positionTicks");
                            Number number8 = obj33 instanceof Number ? (Number) obj33 : null;
                            Long lValueOf5 = number8 != null ? Long.valueOf(number8.longValue()) : null;
                            // Same position rules as the Cast seek: missing, non-numeric or
                            // negative values are rejected.
                            if (lValueOf5 == null || lValueOf5.longValue() < 0) {
                                result.error("BAD_ARGS", "Missing or invalid positionTicks", null);
                                return;
                            } else {
                                dlnaController2.executeWithResult(result, new DlnaSeekTask(dlnaController2, lValueOf5, result, 4));
                                return;
                            }
                        }
                        case "playToDlnaDevice": {
                            Object obj34 = map12.get("targetId");
                            String str25 = obj34 instanceof String ? (String) obj34 : null;
                            Object obj35 = map12.get("streamUrl");
                            String str26 = obj35 instanceof String ? (String) obj35 : null;
                            Object obj36 = map12.get("title");
                            String str27 = obj36 instanceof String ? (String) obj36 : null;
                            if (str27 == null) {
                                str27 = "Moonfin";
                            }
                            Object obj37 = map12.get("startPositionTicks");
                            Number number9 = obj37 instanceof Number ? (Number) obj37 : null;
                            Long lValueOf6 = number9 != null ? Long.valueOf(number9.longValue()) : null;
                            if (str25 == null || str25.length() == 0 || str26 == null || str26.length() == 0) {
                                result.error("BAD_ARGS", "Missing targetId or streamUrl", null);
                                return;
                            } else {
                                // "connecting" is announced before the play task is queued, so
                                // listeners see it even if the task later fails.
                                DlnaController.sendState(dlnaController2, "connecting", null, null, 6);
                                dlnaController2.executor.execute(new SetUriTask(str25, dlnaController2, lValueOf6, str26, str27, result));
                                return;
                            }
                        }
                        case "getDlnaVolume": {
                            String str28 = dlnaController2.activeRenderingControlUrl;
                            if (str28 == null || StringsKt.isBlank(str28)) {
                                result.error("NO_DLNA_SESSION", "No active DLNA rendering control", null);
                                return;
                            } else {
                                // The volume read runs on the executor and answers the result
                                // there.
                                dlnaController2.executor.execute(new DelegatingRunnable(dlnaController2, str28, result, 28));
                                return;
                            }
                        }
                        case "playDlna":
                            dlnaController2.executeWithResult(result, new TransportCommand(dlnaController2, result, 2));
                            return;
                        case "stopDlnaDiscovery":
                            // Stopping only clears the flag. No task is cancelled here.
                            dlnaController2.discovering = false;
                            result.success(null);
                            return;
                        case "stopDlna":
                            dlnaController2.executeWithResult(result, new TransportCommand(dlnaController2, result, 0));
                            return;
                        default:
                            result.notImplemented();
                            return;
                    }
                }
                result.error("DLNA_UNAVAILABLE", "DLNA controller not initialized", null);
                return;
            }
        }
    }
}
