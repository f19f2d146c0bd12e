/*
 * Runs one of eight callbacks picked by kind, using target, payload and arg as that kind's inputs.
 * The branches cover listener notification, activity-result delivery, intent-sender failure
 * reporting, media event forwarding, request callbacks, session result replies, scroll reporting
 * and broadcast dispatch. Each branch casts target and payload to its own types, so a task built
 * with the wrong combination fails with ClassCastException when run() executes.
 */
package app.tasks

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.RemoteException
import android.util.Pair
import app.activity.RegistryImpl
import app.browser.ScrollListener
import app.callbacks.ListenerHolder2
import app.checks.Assertions
import app.concurrent.CancellableFuture
import app.events.Broadcaster
import app.media.glue.ErrorResult
import app.media.glue.SessionHost
import app.media.source.MediaPeriodId
import app.platform.GamepadManager
import app.platform.PadState
import app.player.ListenerHolder
import app.requests.RequestCallback
import app.requests.RequestInfo
import app.result.KeyInfo
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutionException
import org.moonfin.androidtv.MainActivity
import util.ValueHolder

/**
 * The fields are fixed at construction and read only by run(), which casts target and payload to
 * the types expected by the branch kind selects.
 */
class DispatchTask2 constructor(target: Any?, payload: Any?, arg: Int, kind: Int) : Runnable {
    val kind: Int = kind
    val target: Any? = target
    val payload: Any? = payload
    val arg: Int = arg

    override fun run() {
        when (this.kind) {
            // Kind 0 notifies each entry that has not been released. A CopyOnWriteArraySet
            // iterates over a snapshot, so a listener that adds or removes entries during the loop
            // does not disturb it.
            0 -> {
                val entries = this.target as CopyOnWriteArraySet<ListenerEntry>
                val notifier = this.payload as Notifier
                for (entry in entries) {
                    if (!entry.released) {
                        // An arg of -1 records no flag; any other value is added to the entry's
                        // flags before the entry is marked notified.
                        if (this.arg != -1) {
                            entry.flags.add(this.arg)
                        }
                        entry.notified = true
                        notifier.onEvent(entry.listener)
                    }
                }
            }
            // Kind 1 maps the request code in arg to its string key; an unknown code is ignored.
            1 -> {
                val registry = this.target as RegistryImpl
                val requestCodeType = registry.keyToRequestCode[this.arg] as String?
                if (requestCodeType != null) {
                    val result = (payload as ValueHolder).value
                    val keyInfo = registry.keyInfo[requestCodeType] as KeyInfo?
                    val activityResultCallback = keyInfo?.callback
                    // With no callback, the result is parked in storedResults and its pending
                    // marker is dropped. With a callback, it fires only if the key was still in
                    // toRemove, so removing the key there limits delivery to once.
                    if (activityResultCallback == null) {
                        registry.pendingResults.remove(requestCodeType)
                        registry.storedResults[requestCodeType] = result
                    } else if (registry.toRemove.remove(requestCodeType)) {
                        activityResultCallback.onActivityResult(result)
                    }
                }
            }
            // Kind 2 reports a failed IntentSender launch for request code arg through the normal
            // result path, with result code 0 and an Intent carrying the exception under the
            // androidx send-intent-exception extra.
            2 -> {
                val registry = this.target as RegistryImpl
                val exception =
                    this.payload as IntentSender.SendIntentException
                registry.dispatchResult(
                    this.arg,
                    0,
                    Intent()
                        .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra(
                            "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                            exception
                        )
                )
            }
            // Kind 3 unpacks a Pair of a nullable Int and a nullable MediaPeriodId and forwards
            // both, with arg, to the owner's dispatcher.
            3 -> {
                val holder = this.target as ListenerHolder
                val eventData = this.payload as Pair<*, *>
                holder.owner.dispatcher.handleEvent(eventData.first as Int?, eventData.second as MediaPeriodId?, this.arg)
            }
            4 -> {
                val reqInfo = this.target as RequestInfo
                val callback = this.payload as RequestCallback
                callback.onResult(reqInfo.first, reqInfo.second, this.arg)
            }
            // Kind 5 blocks the running thread until the future completes. Cancellation becomes
            // ErrorResult(1); an execution failure or an interruption becomes ErrorResult(-1).
            5 -> {
                val host = this.target as SessionHost
                val sessionResult: ErrorResult? = try {
                    val resultFromTask = (this.payload as CancellableFuture<*>).get() as ErrorResult?
                    Assertions.checkNotNull(resultFromTask, "SessionResult must not be null")
                    resultFromTask
                } catch (cancelled: CancellationException) {
                    Logger2.error("MCImplBase", "Session operation cancelled", cancelled)
                    ErrorResult(1)
                } catch (executionException: ExecutionException) {
                    Logger2.error("MCImplBase", "Session operation failed", executionException)
                    ErrorResult(-1)
                } catch (interrupted: InterruptedException) {
                    Logger2.error("MCImplBase", "Session operation failed", interrupted)
                    ErrorResult(-1)
                }
                // The result is sent with arg only while a session is attached. A RemoteException
                // from the send is logged and the result is lost.
                val cb = host.session
                if (cb != null) {
                    try {
                        cb.sendResult(host.stub, this.arg, sessionResult!!.toBundle())
                    } catch (remoteException: RemoteException) {
                        Logger2.warn("MCImplBase", "Error in sending")
                    }
                }
            }
            // Kinds 6 and 7 forward arg and payload unchanged, and payload may be null. For any
            // kind outside 0 to 7, run() does nothing.
            6 -> {
                val cb = this.target as ScrollListener
                val extras = this.payload as Bundle?
                cb.onGreatestScrollPercentageIncreased(this.arg, extras)
            }
            7 -> {
                val holder = this.target as ListenerHolder2
                val broadcaster = holder.delegate as Broadcaster
                broadcaster.dispatch(this.arg, this.payload)
            }
        }
    }

    /**
     * Takes arg before payload and forwards to the primary constructor, so both argument orders
     * build identical tasks.
     */
    constructor(target: Any?, arg: Int, payload: Any?, kind: Int) : this(target, payload, arg, kind)
}
