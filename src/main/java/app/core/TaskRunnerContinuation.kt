package app.core

import androidx.compose.runtime.MutableState
import app.audio2.Media3Channel
import app.audio2.PlayerUiHelpers
import app.audio2.TrackState
import kotlinx.coroutines.delay

/**
 * Several suspend blocks that share one class; [lambdaId] selects the block that runs. Its app
 * role: the player screen's poll (24) of the active player view, or of the state Dart pushed.
 */
class TaskRunnerContinuation private constructor(
    private val lambdaId: Int,
    private val capturedA: Any?,
    private val capturedB: Any?,
    private val capturedC: Any?
) : suspend (Any?) -> Any? {

    /**
     * Arguments are reordered here: first becomes capturedC, second becomes capturedA and third
     * becomes capturedB. The when branches rely on this mapping.
     */
    constructor(first: Any?, second: Any?, third: Any?, lambdaId: Int) : this(lambdaId, second, third, first)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        return when (lambdaId) {
            24 -> {
                // refresh the player state every 250 ms until cancelled
                while (true) {
                    (capturedC as MutableState<Any?>).value = PlayerUiHelpers.parsePlaybackState(Media3Channel.state())
                    val session = Media3Channel.activeView
                    val tracks: Map<*, *> = if (session == null) {
                        Media3Channel.tracks
                    } else {
                        mapOf(
                            "audioTracks" to session.tracks(1),
                            "subtitleTracks" to session.tracks(3)
                        )
                    }
                    (capturedA as MutableState<Any?>).value =
                        TrackState(
                            PlayerUiHelpers.parseTrackOptions("audioTracks", tracks),
                            PlayerUiHelpers.parseTrackOptions("subtitleTracks", tracks)
                        )
                    (capturedB as MutableState<Any?>).value = PlayerUiHelpers.parseMetadataState(Media3Channel.state as Map<*, *>)
                    // delay is the cancellation point that ends this otherwise endless loop.
                    delay(250L)
                }
            }
            else -> Unit
        }
    }
}
