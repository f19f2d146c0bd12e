package app.platform;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A controller known to ControllerAssigner and the port (0 to 3) it drives; no port while it
 * waits for one.
 */
public final class NativeControllerConnection {
    public final int deviceId;
    public final String profileId;
    public final String name;
    public final int controllerNumber;
    public final DeviceClass deviceClass;
    public Integer port;

    public NativeControllerConnection(int deviceId, String profileId, String name, int controllerNumber, DeviceClass deviceClass, Integer port) {
        this.deviceId = deviceId;
        this.profileId = profileId;
        this.name = name;
        this.controllerNumber = controllerNumber;
        this.deviceClass = deviceClass;
        this.port = port;
    }

    public boolean hasPort() {
        return this.port != null;
    }

    /** The id Dart names this connection by (player assignments, diagnostics, mapping capture). */
    public String connectionKey() {
        return "android-connection-" + this.deviceId;
    }

    /** The entry getNativeGamepadDevices lists. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("connectionId", connectionKey());
        map.put("deviceId", this.deviceId);
        map.put("profileId", this.profileId);
        map.put("name", this.name);
        map.put("controllerNumber", this.controllerNumber);
        map.put("deviceClass", this.deviceClass.name());
        map.put("port", this.port);
        return map;
    }
}
