package app.tasks

import app.platform.ControllerHub
import app.platform.ProfileState
import org.moonfin.androidtv.MainActivity

/**
 * Runnable whose action is chosen by kind. For each kind, target, payload and arg are cast to that
 * kind's own types, so a mismatched combination fails with ClassCastException in run(). Kind 8
 * sends a mapping capture's key to Dart; any other kind releases stick d-pad bits of a
 * ControllerHub pad (the library roles of the compiled class, kinds 0 to 7, are not built).
 */
class DispatchTask2 constructor(target: Any?, payload: Any?, arg: Int, kind: Int) : Runnable {
    val kind: Int = kind
    val target: Any? = target
    val payload: Any? = payload
    val arg: Int = arg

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
                val stateBase = this.target as ProfileState
                val manager = this.payload as ControllerHub
                val first = manager.defaultPad
                val second = manager.pads!![stateBase.device]
                // State is pushed only while controls are enabled, and only for the default pad
                // or the pad stored at this state's device id.
                if ((first === stateBase || second === stateBase) && manager.enabled) {
                    stateBase.scheduledTask = null
                    // Clears the bits of arg from stickButtons, for example 0b1011 with arg 0b0010
                    // gives 0b1001.
                    stateBase.stickButtons = stateBase.stickButtons and this.arg.inv()
                    manager.sendPadState(stateBase)
                }
            }
        }
    }

    /**
     * Same as the primary constructor with arg and payload in swapped order.
     */
    constructor(target: Any?, arg: Int, payload: Any?, kind: Int) : this(target, payload, arg, kind)
}
