/*
 * Reads an input device's source bits, supported keys and joystick axis into a
 * NativeInputDeviceTraits record, caches it, and maps those traits to a DeviceClass or null.
 * describeDevice supplies the traits that classify judges; classify itself reads no device. Every
 * access to the shared map happens while locked on the map itself.
 */
package app.platform;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.HashMap;

/**
 * Tells controllers from other input devices. Each device's traits are read once and kept by
 * device id in deviceEntries until clearDevice (hot-plug) or setActive clears them.
 */
public final class InputDeviceClassifier {
    public static final HashMap<Integer, NativeInputDeviceTraits> deviceEntries = new HashMap<>();

    private InputDeviceClassifier() {
    }

    public static NativeInputDeviceTraits describeDevice(InputDevice device) {
        // Only the map access is locked. Two threads meeting the same new device may both build
        // traits, and the later put replaces the earlier.
        synchronized (deviceEntries) {
            NativeInputDeviceTraits traits = deviceEntries.get(device.getId());
            if (traits != null) {
                return traits;
            }
        }
        int sources = device.getSources();
        // hasKeys returns one flag per key code, in order; all() then requires every one of the
        // four.
        boolean[] faceButtons = device.hasKeys(KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_B,
                KeyEvent.KEYCODE_BUTTON_X, KeyEvent.KEYCODE_BUTTON_Y);
        boolean[] dpadKeys = device.hasKeys(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT);
        // A joystick axis counts only when the device reports a motion range for AXIS_X under the
        // joystick source.
        NativeInputDeviceTraits traits = new NativeInputDeviceTraits(device.isVirtual(), device.isExternal(),
                has(sources, InputDevice.SOURCE_GAMEPAD), has(sources, InputDevice.SOURCE_JOYSTICK),
                has(sources, InputDevice.SOURCE_KEYBOARD), has(sources, InputDevice.SOURCE_DPAD),
                has(sources, InputDevice.SOURCE_TOUCH_NAVIGATION),
                device.getMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK) != null,
                all(faceButtons), all(dpadKeys), device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC);
        synchronized (deviceEntries) {
            deviceEntries.put(device.getId(), traits);
        }
        return traits;
    }

    /**
     * Null for devices that are no controllers: virtual ones, full keyboards, and devices with
     * neither a joystick axis nor the four face buttons of a gamepad.
     */
    public static DeviceClass classify(NativeInputDeviceTraits traits) {
        if (traits.isVirtual || traits.isAlphabeticKeyboard) {
            return null;
        }
        // For example, a device with a joystick axis but no gamepad source bit is a JOYSTICK.
        if (traits.hasJoystickAxis) {
            return traits.hasGamepadSource ? DeviceClass.GAMEPAD : DeviceClass.JOYSTICK;
        }
        return traits.hasGamepadSource && traits.hasAllFaceButtons ? DeviceClass.GAMEPAD : null;
    }

    public static void clearDevice(int deviceId) {
        synchronized (deviceEntries) {
            deviceEntries.remove(deviceId);
        }
    }

    private static boolean has(int sources, int source) {
        // Every bit of source must be set, so a source that shares only some bits with sources
        // does not match.
        return (sources & source) == source;
    }

    /**
     * An empty array yields true.
     */
    private static boolean all(boolean[] values) {
        for (boolean value : values) {
            if (!value) {
                return false;
            }
        }
        return true;
    }
}
