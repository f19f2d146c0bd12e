package app.tasks

import app.platform.ControllerHub
import app.platform.PadState
import org.moonfin.androidtv.MainActivity

/**
 * Runnable whose action is chosen by kind. For each kind, target, payload and arg are cast to that
 * kind's own types, so a mismatched combination fails with ClassCastException in run(). Kind 8
 * sends a mapping capture's key to Dart; any other kind releases stick d-pad bits of a
 * ControllerHub pad.
 */
class GamepadTask(val target: Any?, val payload: Any?, val arg: Int, val kind: Int) : Runnable {

    override fun run() {
        when (this.kind) {
            8 -> {
                val activity = target as MainActivity
                // Without a method channel the key event is dropped.
                val channel = activity.methodChannel ?: return
                val args = mapOf(
                    "keyCode" to this.arg,
                    "device" to payload
                )
                channel.invokeMethod("onControllerMappingKey", args)
            }
            else -> {
                val pad = this.target as PadState
                val manager = this.payload as ControllerHub
                val defaultPad = manager.defaultPad
                val registeredPad = manager.pads!![pad.device]
                // State is pushed only while controls are enabled, and only for the default pad
                // or the pad stored at this state's device id.
                if ((defaultPad === pad || registeredPad === pad) && manager.enabled) {
                    pad.scheduledTask = null
                    // Clears the bits of arg from stickButtons, for example 0b1011 with arg 0b0010
                    // gives 0b1001.
                    pad.stickButtons = pad.stickButtons and this.arg.inv()
                    manager.sendPadState(pad)
                }
            }
        }
    }

    /**
     * Same as the primary constructor with arg and payload in swapped order.
     */
    constructor(target: Any?, arg: Int, payload: Any?, kind: Int) : this(target, payload, arg, kind)
}
