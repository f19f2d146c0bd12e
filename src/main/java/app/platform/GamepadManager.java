package app.platform;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.core.DispatchLambda;
import app.ui.LabelEventTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.moonfin.androidtv.MainActivity;

/**
 * The Flutter-side gamepad helper (MainActivity.gamepadManager): the gamepads Dart has listed
 * (getGamepadDevices) by device id and their info by descriptor, whether their buttons go to Dart
 * (setActive) and their stick moves the UI focus (setNavigationEnabled), and the buttons each one
 * holds. Button events go to the gamepad event channel (LabelEventTask); analog axes go out as
 * onGamepadEvent through its listener. While the emulator's controls are up
 * (setEmulatorControlsActive), buttons and navigation are left to ControllerHub.
 */
public final class GamepadManager {
    public final HashMap<Integer, String> descriptorsById = new HashMap<>();
    public final LinkedHashMap<String, Map> infoCache = new LinkedHashMap<>();
    /** Nothing in the tree adds to it; InputDeviceWatcher (mode 0) and setActive drop entries. */
    public final HashSet<String> pendingDevices = new HashSet<>();
    public final HashMap<String, LabelState> labelStates = new HashMap<>();
    public boolean navigationEnabled;
    public boolean emulatorControlsActive;
    public boolean active;
    public int dpadX;
    public int dpadY;
    public GamepadListener listener;

    /** Gamepads, and joysticks that are no full keyboards (DispatchLambda case 20). */
    public static boolean isGamepad(InputDevice device) {
        return (Boolean) new DispatchLambda(null, 20).invoke(device);
    }

    /**
     * While active, a listed gamepad's presses and releases go to Dart, and what it holds is kept
     * in labelStates. The UI still gets the key.
     */
    public void onKeyEvent(KeyEvent event) {
        String descriptor = this.descriptorsById.get(event.getDeviceId());
        if (!this.active || this.emulatorControlsActive || descriptor == null || event.getRepeatCount() > 0) {
            return;
        }
        LabelState state = this.labelStates.get(descriptor);
        if (state == null) {
            Map<String, Object> extras = new LinkedHashMap<>();
            extras.put("gamepadId", String.valueOf(event.getDeviceId()));
            InputDevice device = InputDevice.getDevice(event.getDeviceId());
            if (device != null) {
                extras.put("vendorId", device.getVendorId());
                extras.put("productId", device.getProductId());
            }
            state = new LabelState(extras);
            this.labelStates.put(descriptor, state);
        }
        String label = KeyEvent.keyCodeToString(event.getKeyCode()).replace("KEYCODE_", "").toLowerCase(Locale.ROOT);
        boolean pressed = event.getAction() == KeyEvent.ACTION_DOWN;
        // A press of a button already held, or a release of one not held, is not sent again.
        if (pressed == state.heldLabels.contains(label)) {
            return;
        }
        if (pressed) {
            state.heldLabels.add(label);
        } else {
            state.heldLabels.remove(label);
        }
        MainActivity activity = this.listener.activity;
        activity.runOnUiThread(new LabelEventTask(activity, label, pressed, state.extras));
    }

    /**
     * With navigation on, a listed gamepad's left stick or hat moves the UI focus: each new
     * direction (dpadX, dpadY) taps the matching d-pad key on the activity.
     */
    public void navigate(MotionEvent event) {
        if (!this.navigationEnabled || this.emulatorControlsActive || !this.descriptorsById.containsKey(event.getDeviceId())) {
            return;
        }
        int x = direction(event.getAxisValue(MotionEvent.AXIS_X) + event.getAxisValue(MotionEvent.AXIS_HAT_X));
        int y = direction(event.getAxisValue(MotionEvent.AXIS_Y) + event.getAxisValue(MotionEvent.AXIS_HAT_Y));
        if (x != this.dpadX) {
            this.dpadX = x;
            tap(x < 0 ? KeyEvent.KEYCODE_DPAD_LEFT : x > 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : 0);
        }
        if (y != this.dpadY) {
            this.dpadY = y;
            tap(y < 0 ? KeyEvent.KEYCODE_DPAD_UP : y > 0 ? KeyEvent.KEYCODE_DPAD_DOWN : 0);
        }
    }

    private static int direction(float value) {
        return value > 0.5f ? 1 : value < -0.5f ? -1 : 0;
    }

    private void tap(int keyCode) {
        if (keyCode != 0) {
            MainActivity activity = this.listener.activity;
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }
}
