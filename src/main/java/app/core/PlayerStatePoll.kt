/*
 * Copies the player's playback, track and metadata state into three Compose MutableState holders
 * every 250 ms. Lambda id 24 selects this loop, and any other id returns Unit at once.
 */
package app.core

import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import app.audio2.Media3Channel
import app.audio2.PlayerUiHelpers
import app.audio2.TrackState
import kotlinx.coroutines.delay

/**
 * The player screen's poll (block 24, which [lambdaId] selects) of the active player view, or of
 * the state Dart pushed.
 */
class PlayerStatePoll private constructor(
    private val lambdaId: Int,
    private val trackState: Any?,
    private val metadataState: Any?,
    private val playbackState: Any?
) : suspend (Any?) -> Any? {

    /**
     * The public order is playbackState, trackState, metadataState, lambdaId, which is rearranged
     * into the private constructor's order.
     */
    constructor(playbackState: Any?, trackState: Any?, metadataState: Any?, lambdaId: Int) :
        this(lambdaId, trackState, metadataState, playbackState)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        return when (lambdaId) {
            24 -> {
                // refresh the player state every 250 ms until cancelled
                while (true) {
                    (playbackState as MutableState<Any?>).value = PlayerUiHelpers.parsePlaybackState(Media3Channel.state())
                    val session = Media3Channel.activeView
                    // With no active view, the pushed Media3Channel.tracks map is used as is. With
                    // one, a map is built under the same two keys that parseTrackOptions reads
                    // below.
                    val tracks: Map<*, *> = if (session == null) {
                        Media3Channel.tracks
                    } else {
                        mapOf(
                            "audioTracks" to session.tracks(C.TRACK_TYPE_AUDIO),
                            "subtitleTracks" to session.tracks(C.TRACK_TYPE_TEXT)
                        )
                    }
                    (trackState as MutableState<Any?>).value =
                        TrackState(
                            PlayerUiHelpers.parseTrackOptions("audioTracks", tracks),
                            PlayerUiHelpers.parseTrackOptions("subtitleTracks", tracks)
                        )
                    (metadataState as MutableState<Any?>).value = PlayerUiHelpers.parseMetadataState(Media3Channel.metadata)
                    // The loop has no exit of its own, so it runs until cancellation is thrown
                    // from delay or one of the steps above throws.
                    delay(250L)
                }
            }
            else -> Unit
        }
    }
}
