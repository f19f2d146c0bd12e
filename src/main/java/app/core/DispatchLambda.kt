package app.core

import app.platform.DlnaController
import app.tasks.DelegatingRunnable

/**
 * Shared single-argument callback (the app's cases of `a0.y_2`); [caseId] selects the behaviour
 * and [captured] is the value it works on. 22 collects DLNA devices into a list, 23 reports a
 * found DLNA device on the state stream.
 */
class DispatchLambda(
    @JvmField val captured: Any?,
    @JvmField val caseId: Int,
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (caseId) {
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
        }
        return Unit
    }
}
