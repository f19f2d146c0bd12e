package app.platform;

/** What InputDeviceClassifier takes an input device for; devices it ignores get no class. */
public enum DeviceClass {
    /** A gamepad: analog sticks, or gamepad buttons with all four face buttons. */
    GAMEPAD,
    /** A joystick with axes but no gamepad buttons. */
    JOYSTICK
}
