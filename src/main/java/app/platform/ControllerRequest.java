package app.platform;

/**
 * A classified input device asking for a controller connection (ControllerHub.describeDevice):
 * its device id, profile id and name (InputDeviceInfo.identityOf), controller number and class.
 */
public final class ControllerRequest {
    public final int deviceId;
    public final String id;
    public final String name;
    public final int controllerNumber;
    public final DeviceClass deviceClass;

    public ControllerRequest(int deviceId, String id, String name, int controllerNumber, DeviceClass deviceClass) {
        this.deviceId = deviceId;
        this.id = id;
        this.name = name;
        this.controllerNumber = controllerNumber;
        this.deviceClass = deviceClass;
    }
}
