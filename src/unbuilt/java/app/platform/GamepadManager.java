package app.platform;

import android.hardware.input.InputManager;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.InputDevice;

import app.media.glue.DispatchRunnable;
import app.tasks.DispatchTask2;
import app.tls.InputDeviceInfo;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.moonfin.androidtv.LibretroBridge;
import org.moonfin.androidtv.MainActivity;

public final class GamepadManager {
    /**
     * Both tables are read from InputKeyTables once, when the class loads.
     */
    public static final int[] swapTable;
    public static final int[] defaultTable;
    public boolean keyboardActive;
    public String keyboardKey;
    public boolean captureActive;
    public Object captureResult;
    public boolean capturePending;
    public String captureKey;
    public long captureStartedAt;
    public int lastPort;
    public int analogPorts;
    public volatile boolean coreRunning;
    public final LibretroBridge bridge;
    public final Handler handler;
    public final CastSessionListener castListener;
    public final InputManager inputManager;
    public final ControllerAssigner assigner;
    public final SparseArray deviceStates;
    public final f2.r_2 padMask;
    public final SparseArray analogStates;
    public final ProfileState fallbackState;
    public final HashMap pendingPads;
    public Object keyMaps;
    public Object snapModes;
    public final InputDeviceWatcher deviceWatcher;
    public final DelayedTask captureTimeout;

    static {
        int[] table = InputKeyTables.swapKeyCodes;
        swapTable = InputKeyTables.swapKeyCodes;
        int[] table2 = InputKeyTables.swapKeyCodes;
        defaultTable = InputKeyTables.keyCodeToButton;
    }

    public GamepadManager(LibretroBridge libretroBridge, Handler handler, MainActivity mainActivity, CastSessionListener castSessionListener) {
        this.bridge = libretroBridge;
        this.handler = handler;
        this.castListener = castSessionListener;
        Object system = mainActivity.getSystemService("input");
        this.inputManager = system instanceof InputManager ? (InputManager) system : null;
        this.assigner = new ControllerAssigner();
        this.deviceStates = new SparseArray();
        this.padMask = new f2.r_2(2, false);
        this.analogStates = new SparseArray();
        // Catch-all state with device id -1 on port 0, using the default key table.
        this.fallbackState = new ProfileState(-1, "", 0, defaultTable);
        this.pendingPads = new HashMap();
        this.snapModes = this.keyMaps = ve.t_2.u;
        this.deviceWatcher = new InputDeviceWatcher(this, 1);
        InputManager manager = this.inputManager;
        if (manager != null) {
            manager.registerInputDeviceListener(this.deviceWatcher, null);
        }
        refreshDevices();
        this.captureTimeout = new DelayedTask(this, 0);
    }

    public static boolean exceedsThreshold(int value, int reference) {
        // True only for a difference above 128. Values 300 and 100 differ by 200, so true; a
        // difference of exactly 128 gives false.
        return Math.abs(value - reference) > 128;
    }

    public static void setButton(ProfileState state, int button, boolean pressed) {
        // The button is a bit index, so it must be 0 to 31. Button 3 gives bit 8.
        int bit = 1 << button;
        int buttons = state.digitalButtons;
        // The mask is written only when the bit's current state differs from the requested one.
        if ((buttons & bit) != 0 != pressed) {
            state.digitalButtons = pressed ? bit | buttons : ~bit & buttons;
        }
    }

    /**
     * Key code 104 (KEYCODE_BUTTON_L2) drives the left trigger. Every other code drives the right
     * trigger.
     */
    public static void setMappedButton(ProfileState state, int keyCode, int button, boolean pressed) {
        int mapped = lookup(state.keyTable, keyCode);
        // -2 and -1 mean there is no mapping, so the given button is used.
        if (mapped != -2 && mapped != -1) {
            button = mapped;
        }
        boolean left = keyCode == 104;
        int previous;
        if (left) {
            previous = state.leftTriggerButton;
        } else {
            previous = state.rightTriggerButton;
        }
        // If the trigger's mapped button changed, the old button is released first so it cannot
        // stay held.
        if (previous != button) {
            setButton(state, previous, false);
            if (left) {
                state.leftTriggerButton = button;
            } else {
                state.rightTriggerButton = button;
            }
        }
        setButton(state, button, pressed);
    }

    /**
     * Returns null if the device is gone or the classifier rejects it.
     */
    public static ControllerRequest createRequest(int i, boolean log) {
        InputDevice device = InputDevice.getDevice(i);
        if (device != null) {
            DeviceCapabilities caps = InputDeviceClassifier.describeDevice(device);
            if (log) {
                boolean joystickAxis = caps.hasJoystickAxis;
                DeviceClass logged = InputDeviceClassifier.classify(caps);
                String s;
                if (logged == null || (s = logged.name()) == null) {
                    s = "IGNORED";
                }
                // With a joystick axis present, the face-button and d-pad checks are logged as
                // skipped.
                String s2 = joystickAxis ? "skipped" : String.valueOf(caps.hasAllFaceButtons);
                String s3 = !joystickAxis ? String.valueOf(caps.hasDpadKeys) : "skipped";
                Log.i("moonfin_input",
                        "device=" + device.getName() + " vendor=" + device.getVendorId() + " product="
                        + device.getProductId() + " sources=0x" + Integer.toHexString(device.getSources())
                        + " keyboardType=" + device.getKeyboardType() + " gamepad=" + caps.hasGamepadSource
                        + " joystick=" + caps.hasJoystickSource + " keyboard=" + caps.hasKeyboardSource
                        + " dpad=" + caps.hasDpadSource + " touchNav=" + caps.hasTouchNavigationSource
                        + " joystickAxis=" + joystickAxis + " allFaceButtons=" + s2 + " dpadKeys=" + s3
                        + " alphabetic=" + caps.isAlphabeticKeyboard + " external=" + caps.isExternal
                        + " mic=" + device.hasMicrophone() + " -> " + s);
            }
            DeviceClass deviceClass = InputDeviceClassifier.classify(caps);
            if (deviceClass != null) {
                Map map = InputDeviceInfo.identityOf(device);
                return new ControllerRequest(i, (String) ve.x_2.N("id", map), (String) ve.x_2.N("name", map), device.getControllerNumber(), deviceClass);
            }
        }
        return null;
    }

    public static we.b_2 collectRequests(boolean log) {
        we.b_2 requests = sh.b_2.i();
        int[] deviceIds = InputDevice.getDeviceIds();
        for (int i : deviceIds) {
            ControllerRequest request = createRequest(i, log);
            if (request != null) {
                requests.add(request);
            }
        }
        return sh.b_2.f(requests);
    }

    /**
     * Codes outside 0 to 255 give -1, meaning no mapping. The table must hold 256 entries.
     */
    public static int lookup(int[] table, int keyCode) {
        int[] swap = InputKeyTables.swapKeyCodes;
        if (keyCode >= 0 && keyCode < 256) {
            return table[keyCode];
        }
        return -1;
    }

    public final void addConnection(NativeControllerConnection connection) {
        Integer port = connection.port;
        String profileId = connection.profileId;
        int devId = connection.deviceId;
        // Connections without a port get no state.
        if (port != null) {
            int portValue = port;
            ProfileState profileState = new ProfileState(devId, profileId, portValue, keyTableFor(profileId));
            StickSnapMode mode = (StickSnapMode) ((Map) this.snapModes).get(profileId);
            profileState.snapMode = mode == null ? StickSnapMode.OFF : mode;
            // Analog input follows bit `port` of analogPorts. With 0b0101, ports 0 and 2 are
            // analog.
            profileState.analogEnabled = (this.analogPorts >> portValue & 1) != 0;
            this.deviceStates.put(devId, profileState);
        }
    }

    public final void resetState(ProfileState profile, boolean notify) {
        // Pending callbacks are removed before the state is zeroed, so they cannot press buttons
        // again afterwards.
        DispatchRunnable dispatchRunnable = profile.scheduledRunnable;
        Handler handler = this.handler;
        if (dispatchRunnable != null) {
            handler.removeCallbacks(dispatchRunnable);
        }
        DispatchTask2 dispatchTask2 = profile.scheduledTask;
        if (dispatchTask2 != null) {
            handler.removeCallbacks(dispatchTask2);
        }
        profile.scheduledRunnable = null;
        profile.scheduledTask = null;
        profile.heldButtons = 0;
        profile.digitalButtons = 0;
        profile.stickButtons = 0;
        profile.sentButtons = 0;
        profile.stickDpadX = 0;
        profile.stickDpadY = 0;
        profile.leftStickX = 0;
        profile.leftStickY = 0;
        profile.rightStickX = 0;
        profile.rightStickY = 0;
        profile.leftTrigger = 0;
        profile.rightTrigger = 0;
        int padState = mergeMask(profile);
        // The core hears of the cleared pad only when notify is set.
        if (notify) {
            this.bridge.onPad(profile.port, padState);
        }
    }

    public final void resetAll(boolean notify) {
        SparseArray states = this.deviceStates;
        int size = states.size();
        for (int i = 0; i < size; i++) {
            Object deviceState = states.valueAt(i);
            resetState((ProfileState) deviceState, notify);
        }
        states.clear();
        // The fallback state is reset separately because it is not held in deviceStates.
        resetState(this.fallbackState, notify);
        this.pendingPads.clear();
        f2.r_2 mask = this.padMask;
        ve.k_2.o0(mask.a, 0);
        mask.b = 0;
    }

    public final boolean hasOnlyPending() {
        ControllerAssigner controllerAssigner = this.assigner;
        return controllerAssigner.assignedCount() == 0 && controllerAssigner.pendingCount() > 0;
    }

    public final int controllerCount() {
        ControllerAssigner controllerAssigner = this.assigner;
        // All pending controllers share one slot, and the count is capped at 4. Three assigned
        // plus two pending gives 4.
        int count = controllerAssigner.assignedCount() + (controllerAssigner.pendingCount() > 0 ? 1 : 0);
        if (count > 4) {
            return 4;
        }
        return count;
    }

    public final void publish(ProfileState state) {
        // The pad value is the union of held, digital and stick buttons.
        int buttons = state.heldButtons | state.digitalButtons | state.stickButtons;
        // Unchanged buttons are not sent again.
        if (buttons == state.sentButtons) {
            return;
        }
        state.sentButtons = buttons;
        int port = state.port;
        int merged = mergeMask(state);
        this.bridge.onPad(port, merged);
    }

    public final void refreshAnalogPorts() {
        int ports = this.analogPorts = this.bridge.analogDescriptorPorts();
        // Only ports 0 to 3 are checked.
        for (int port = 0; port < 4; port++) {
            boolean enabled = (ports >> port & 1) != 0;
            SparseArray states = this.deviceStates;
            int size = states.size();
            for (int i = 0; i < size; i++) {
                ProfileState state = (ProfileState) states.valueAt(i);
                if (state.port == port && state.analogEnabled != enabled) {
                    state.analogEnabled = enabled;
                    // Toggling analog drops the stick-driven d-pad, and the hat keeps its own
                    // d-pad bits.
                    state.stickDpadX = 0;
                    state.stickDpadY = 0;
                    // Re-apply the hat position as d-pad buttons.
                    setButton(state, 6, state.hatX == -1);
                    setButton(state, 7, state.hatX == 1);
                    setButton(state, 4, state.hatY == -1);
                    setButton(state, 5, state.hatY == 1);
                    publish(state);
                }
            }
        }
    }

    public final void refreshDevices() {
        we.b_2 candidates = collectRequests(false);
        ControllerAssigner controllerAssigner = this.assigner;
        LinkedHashMap assignments = controllerAssigner.assignments;
        // While assignment is deferred, the existing assignments are kept and only reconciled.
        if (controllerAssigner.deferred) {
            controllerAssigner.reconcile();
            return;
        }
        // Otherwise the assignments are rebuilt from the devices currently connected.
        assignments.clear();
        ListIterator iterator = candidates.listIterator(0);
        while (iterator.hasNext()) {
            ControllerRequest request = (ControllerRequest) iterator.next();
            assignments.put(request.deviceId, controllerAssigner.createConnection(request, null));
        }
        controllerAssigner.reconcile();
    }

    public final void removeDevice(int deviceId) {
        NativeControllerConnection connection = (NativeControllerConnection) this.assigner.assignments.remove(Integer.valueOf(deviceId));
        ProfileState state = (ProfileState) this.deviceStates.get(deviceId);
        if (state != null) {
            // The core is told of the released pad only while it is running.
            resetState(state, this.coreRunning);
        }
        this.deviceStates.remove(deviceId);
        this.analogStates.remove(deviceId);
        String key;
        // Without a connection key, a key derived from the device id is used. Keyboard and capture
        // state tied to it are then cleared.
        if (connection == null || (key = connection.connectionKey()) == null) {
            key = h1.q_2.h(deviceId, "android-connection-");
        }
        if (Objects.equals(this.keyboardKey, key)) {
            this.keyboardActive = false;
            this.keyboardKey = null;
        }
        if (Objects.equals(this.captureKey, key)) {
            setCapture(null, false);
        }
    }

    public final void setCapture(String str, boolean active) {
        // Ending capture also cancels its pending timeout and drops any result.
        if (!active) {
            this.handler.removeCallbacks(this.captureTimeout);
            this.capturePending = false;
            this.captureResult = null;
        }
        this.captureActive = active;
        // A capture key is kept only while capture is active.
        this.captureKey = !active ? null : str;
        this.captureStartedAt = 0L;
    }

    public final int[] keyTableFor(String profileId) {
        int[] swap = InputKeyTables.swapKeyCodes;
        Map overrides = (Map) ((Map) this.keyMaps).get(profileId);
        int[] keyCodeToButton = InputKeyTables.keyCodeToButton;
        if (overrides == null) {
            // Without overrides, the shared default array itself is returned, so callers must not
            // write into it.
            return keyCodeToButton;
        }
        // Overrides are applied to a 256-entry copy.
        int[] table = Arrays.copyOf(keyCodeToButton, 256);
        HashMap map = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) overrides.entrySet()) {
            int key = ((Number) entry.getKey()).intValue();
            int button = ((Number) entry.getValue()).intValue();
            // Extended trigger codes map onto KEYCODE_BUTTON_L2 and KEYCODE_BUTTON_R2.
            switch (key) {
                case 65554:
                    key = 104;
                    break;
                case 65555:
                    key = 105;
                    break;
                default:
                    break;
            }
            // Overrides with a key outside 0 to 255 or a button outside 0 to 15 are dropped. For a
            // repeated key, the last entry wins.
            if (key >= 0 && key < 256 && button >= 0 && button < 16) {
                map.put(Integer.valueOf(key), Integer.valueOf(button));
            }
        }
        Collection values = map.values();
        Iterable iterable = (Iterable) values;
        // Collects every button that some override targets.
        HashSet usedButtons = new HashSet(ve.x_2.O(ve.m_2.M(iterable, 12)));
        ve.l.j0(iterable, usedButtons);
        // Default bindings to buttons that an override already uses are dropped.
        for (int i = 0; i < 256; i++) {
            // Example: if key 96 is overridden to button 0, every other key whose default is
            // button 0 becomes -1. Button 0 is then reached only through key 96.
            if (usedButtons.contains(Integer.valueOf(table[i])) && !map.containsKey(Integer.valueOf(i))) {
                table[i] = -1;
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) map.entrySet()) {
            table[((Number) entry2.getKey()).intValue()] = ((Number) entry2.getValue()).intValue();
        }
        return table;
    }

    public final int mergeMask(ProfileState state) {
        ProfileState fallback = this.fallbackState;
        f2.r_2 mask = this.padMask;
        // The fallback state is handled apart from the per-port slots and always reported as port
        // 0.
        if (state == fallback) {
            mask.b = state.sentButtons;
            return mask.a(0);
        }
        int port = state.port;
        int buttons = state.sentButtons;
        // A port outside the slot array throws IllegalArgumentException.
        if (port >= 0) {
            int[] ports = mask.a;
            if (port < ports.length) {
                ports[port] = buttons;
                return mask.a(port);
            }
        }
        throw new IllegalArgumentException("Failed requirement.");
    }
}
