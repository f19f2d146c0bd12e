/*
 * Receives Android input-device add, change and remove events and applies them to one of two
 * owners, chosen once in the constructor. In the hub modes, every callback first calls
 * InputDeviceClassifier.clearDevice. It then reconciles the hub's pads and deviceRegistry for that
 * id. While the hub is enabled, it finishes by pushing the active port count and pending flag to
 * the bridge. In mode 0, the owner's descriptorsById maps the id to a label. Events for ids
 * without a label are ignored. Removal also posts release events for the held labels.
 */
package app.platform;

import android.hardware.input.InputManager;
import android.util.SparseArray;
import android.view.InputDevice;

import app.ui.LabelEventTask;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.moonfin.androidtv.MainActivity;

/**
 * One listener serves two owners, with the mode choosing which. Mode 0 ignores additions and only
 * drops label state. Other modes keep ControllerHub pads and the reported controller
 * count in step.
 */
public final class InputDeviceWatcher implements InputManager.InputDeviceListener {
    // Mode 0: owner is a MainActivity; any other mode: owner is a ControllerHub.
    public final int mode;
    /**
     * Typed Object and cast on each callback, so a wrong owner type for the mode fails with a
     * ClassCastException at the first event.
     */
    public final Object owner;

    public InputDeviceWatcher(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onInputDeviceAdded(int deviceId) {
        switch (this.mode) {
            case 0:
                return;
            default:
                InputDeviceClassifier.clearDevice(deviceId);
                ControllerHub manager = (ControllerHub) this.owner;
                SparseArray sparseArray = manager.pads;
                // Drop pads whose input device has disappeared.
                for (int size = sparseArray.size() - 1; -1 < size; size--) {
                    PadState pad = (PadState) sparseArray.valueAt(size);
                    if (InputDevice.getDevice(pad.device) == null) {
                        manager.removeDevice(pad.device);
                    }
                }
                // A null request ends the callback after the sweep, without registering anything
                // or updating the count.
                ControllerRequest request = ControllerHub.describeDevice(deviceId, false);
                if (request != null) {
                    NativeControllerConnection connection = manager.deviceRegistry.classify(request);
                    // The pads check keeps a repeated add event for an already tracked id from
                    // registering it twice.
                    if (manager.enabled && connection.hasPort() && manager.pads.get(deviceId) == null) {
                        manager.registerDevice(connection);
                    }
                    if (manager.enabled) {
                        manager.bridge.setControllerCount(manager.countActivePorts(), manager.isPendingOnly(), true);
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onInputDeviceChanged(int deviceId) {
        switch (this.mode) {
            case 0:
                // A change only drops the pending entry and classifier state. The id-to-label
                // mapping stays, so a later removal still finds the label.
                GamepadManager gamepadManager = ((MainActivity) this.owner).gamepadManager;
                String label = gamepadManager.descriptorsById.get(deviceId);
                if (label != null) {
                    gamepadManager.pendingDevices.remove(label);
                    InputDeviceClassifier.clearDevice(deviceId);
                    return;
                }
                return;
            default:
                InputDeviceClassifier.clearDevice(deviceId);
                ControllerHub manager = (ControllerHub) this.owner;
                ControllerRequest request = ControllerHub.describeDevice(deviceId, false);
                // A device that can no longer be described is handled as a removal.
                if (request == null) {
                    manager.removeDevice(deviceId);
                    if (manager.enabled) {
                        manager.bridge.setControllerCount(manager.countActivePorts(), manager.isPendingOnly(), true);
                    }
                    return;
                }
                // Read before classify runs, so previous is the connection recorded before this
                // change even if classify replaces it.
                NativeControllerConnection previous = (NativeControllerConnection) manager.deviceRegistry.connectionsByDeviceId.get(deviceId);
                NativeControllerConnection connection = manager.deviceRegistry.classify(request);
                // Cached analog state for the id is dropped on every described change, in both
                // branches below.
                manager.analogStates.remove(deviceId);
                // Same profile, port and class: only the key map needs refreshing.
                if (Intrinsics.areEqual(previous != null ? previous.profileId : null, connection.profileId) && Intrinsics.areEqual(previous.port, connection.port) && previous.deviceClass == connection.deviceClass) {
                    PadState pad = (PadState) manager.pads.get(deviceId);
                    if (pad != null) {
                        pad.table = manager.buildKeyMap(connection.profileId);
                    }
                } else {
                    // Any difference, for example a pad moving to a connection without a port,
                    // resets and drops the old pad. It is only re-registered when enabled and a
                    // port exists.
                    PadState stalePad = (PadState) manager.pads.get(deviceId);
                    if (stalePad != null) {
                        manager.resetDevice(stalePad, manager.enabled);
                    }
                    manager.pads.remove(deviceId);
                    if (manager.enabled && connection.hasPort()) {
                        manager.registerDevice(connection);
                    }
                }
                if (manager.enabled) {
                    manager.bridge.setControllerCount(manager.countActivePorts(), manager.isPendingOnly(), true);
                }
                return;
        }
    }

    @Override
    public final void onInputDeviceRemoved(int deviceId) {
        switch (this.mode) {
            case 0:
                GamepadManager gamepadManager = ((MainActivity) this.owner).gamepadManager;
                // Removing the mapping means later events for this id find no label and do
                // nothing.
                String label = gamepadManager.descriptorsById.remove(Integer.valueOf(deviceId));
                if (label != null) {
                    LabelState labelState = (LabelState) gamepadManager.labelStates.remove(label);
                    if (labelState != null) {
                        // Each label in heldLabels gets an event with the flag false and the same
                        // extras, posted to the UI thread.
                        for (String lower : labelState.heldLabels) {
                            GamepadListener listener = gamepadManager.listener;
                            Map map = labelState.extras;
                            // Throws if a held label is null, before any event for it is posted.
                            Intrinsics.checkNotNullParameter(lower, "label");
                            MainActivity mainActivity = listener.activity;
                            mainActivity.runOnUiThread(new LabelEventTask(mainActivity, lower, false, map));
                        }
                    }
                    // Pending and classifier state are cleared only when the id had a label.
                    gamepadManager.pendingDevices.remove(label);
                    InputDeviceClassifier.clearDevice(deviceId);
                    return;
                }
                return;
            default:
                InputDeviceClassifier.clearDevice(deviceId);
                ControllerHub manager = (ControllerHub) this.owner;
                // The pad is removed whether or not the hub is enabled; only the count push
                // depends on enabled.
                manager.removeDevice(deviceId);
                if (manager.enabled) {
                    manager.bridge.setControllerCount(manager.countActivePorts(), manager.isPendingOnly(), true);
                }
                return;
        }
    }
}
