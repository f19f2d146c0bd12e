package app.platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The buttons a gamepad holds, by label (heldLabels), and the fields each of its button events
 * carries (extras). GamepadManager keeps one per device descriptor, so unplugging the gamepad
 * releases what it held (InputDeviceWatcher mode 0).
 */
public final class LabelState {
    public final List<String> heldLabels = new ArrayList<>();
    public final Map<String, Object> extras;

    public LabelState(Map<String, Object> extras) {
        this.extras = extras;
    }
}
