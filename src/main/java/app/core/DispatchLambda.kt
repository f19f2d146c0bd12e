package app.core

import android.view.InputDevice
import android.view.MotionEvent
import app.audio2.AssView
import app.platform.ControllerHub
import app.platform.ControllerRequest
import app.platform.ControllerHubTask
import app.platform.DlnaController
import app.platform.GamepadListener
import app.tasks.DelegatingRunnable
import io.github.peerless2012.ass.AssFrame
import org.moonfin.androidtv.MainActivity

/**
 * Shared single-argument callback; [caseId] selects the behaviour
 * and [captured] is the value it works on. Case 20 tells gamepads (GamepadManager.isGamepad),
 * case 21 sends a motion event's analog axes to Dart, 22 collects DLNA devices into a list, 23
 * reports a found DLNA device on the state stream, 24 turns ControllerHub's controls on or off,
 * 29 hands AssView the frame rendered for its last tick.
 * Any other case does nothing.
 */
class DispatchLambda(
    @JvmField val captured: Any?,
    @JvmField val caseId: Int,
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (caseId) {
            20 -> {
                val device = arg as InputDevice
                // Gamepad, or a joystick that is not an alphabetic keyboard
                return (device.sources and InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD ||
                        (device.sources and InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK &&
                        device.keyboardType != InputDevice.KEYBOARD_TYPE_ALPHABETIC
            }

            21 -> {
                val handler = captured as GamepadListener
                val event = arg as MotionEvent
                val devices = handler.gamepadManager
                var handled = false
                val deviceId = event.deviceId
                // Events from devices missing in descriptorsById return false, so they are left
                // for normal handling.
                if (devices.descriptorsById.containsKey(deviceId)) {
                    val events = handler.axes
                    val channel = handler.channel
                    handled = events.dispatchGamepadMotion(event, channel)
                }
                return handled
            }

            22 -> {
                val list = captured as ArrayList<Any?>
                val map = arg as Map<*, *>
                list.add(map)
                return Unit
            }

            23 -> {
                val listener = captured as DlnaController
                val map = arg as Map<*, *>
                val id = map["id"] as? String
                // A missing or empty id is ignored. The work is posted instead of being run on the
                // calling thread.
                if (id != null && id.length != 0) {
                    listener.mainHandler.post(
                        DelegatingRunnable(
                            listener,
                            id,
                            map,
                            27
                        )
                    )
                }
                return Unit
            }

            24 -> {
                val activity = captured as MainActivity
                val enabled = arg as Boolean
                val gamepads = activity.controllerHub
                // Does nothing when the enabled state is unchanged. Pad masks, lastPort and
                // analogPorts are reset on every change.
                if (gamepads != null && gamepads.enabled != enabled) {
                    gamepads.enabled = enabled
                    gamepads.resetPorts(false)
                    gamepads.bridge.resetPadMasks()
                    gamepads.lastPort = 0
                    gamepads.analogPorts = 0
                    if (!enabled) {
                        val assigner = gamepads.deviceRegistry
                        // Disabling clears all assignments and re-adds each candidate with no
                        // assignment.
                        val candidates = ControllerHub.collectRequests(false)
                        assigner.autoAssign = false
                        val assignments = assigner.connectionsByDeviceId
                        assignments.clear()
                        assigner.savedPorts.clear()
                        val listIterator = candidates.listIterator(0)
                        while (listIterator.hasNext()) {
                            val candidate = listIterator.next() as ControllerRequest
                            assignments.put(candidate.deviceId, assigner.createConnection(candidate, null))
                        }
                        assigner.reconcile()
                    } else {
                        val assigner = gamepads.deviceRegistry
                        val candidates = ControllerHub.collectRequests(true)
                        assigner.autoAssign = true
                        assigner.savedPorts.clear()
                        val requests = assigner.reassignAll(candidates as List<ControllerRequest>)
                        for (request in requests) {
                            gamepads.registerDevice(request)
                        }
                        // Enabling assigns every controller afresh, registers a pad for each one
                        // with a port, and refreshes the analog ports 500 ms later.
                        gamepads.handler.postDelayed(
                            ControllerHubTask(
                                gamepads,
                                1
                            ), 500L
                        )
                    }
                    // While disabled, the reported controller count is always 0.
                    gamepads.bridge.setControllerCount(
                        if (enabled) gamepads.countActivePorts() else 0,
                        if (enabled) gamepads.isPendingOnly() else false,
                        enabled
                    )
                }
                return Unit
            }

            29 -> {
                // AssView's frame sink: keeps the frame rendered for the last tick (null when no
                // event is on screen) and redraws on the main thread.
                val view = captured as AssView
                view.currentFrame = arg as AssFrame?
                view.post(view.updateCallback)
                return Unit
            }

            else -> {
                return Unit
            }
        }
    }
}
