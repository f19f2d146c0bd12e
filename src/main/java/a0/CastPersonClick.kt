package a0

import androidx.compose.runtime.MutableState
import app.audio2.Media3Channel
import app.audio2.Media3CastPerson
import org.moonfin.nativevideo.Media3PlayerActivity

/**
 * A Cast & Crew card's click (case 28): opens that person.
 */
class CastPersonClick(
    @JvmField val captured: Any?,
    @JvmField val caseId: Int,
) : (Any?) -> Unit {

    /**
     * Uses case 28 on the dialog state. The activity is not stored.
     */
    constructor(activity: Media3PlayerActivity, state: MutableState<Boolean>) : this(state, 28)

    override fun invoke(arg: Any?) {
        val dialogVisible = captured as MutableState<Boolean>
        val person = arg as Media3CastPerson
        val personId = person.personId
        // Nothing is sent and the dialog stays open when the id is blank. A
        // blank server id is sent as null.
        if (!personId.isNullOrBlank()) {
            val serverId = person.serverId
            val server: String? = if (!serverId.isNullOrBlank()) {
                serverId
            } else null
            Media3Channel.sendCommand(
                "openCastPerson",
                mapOf(
                    Pair("personId", personId),
                    Pair("serverId", server)
                )
            )
            // The dialog is hidden only after the request has been sent.
            dialogVisible.value = false
        }
    }
}
