/*
 * Reacts to Media3 player callbacks by changing fields on its host view and by posting event maps
 * through Media3Channel. The host's fields are the shared state: callbacks read and write the
 * pending track selections, the retry flags, the shutter, firstFrameShown and the stored video
 * size, and many of them end by calling the host's updateState. A playback error first tries one
 * recovery: a live reload while fewer than three have run, or one of three single-use reloads for
 * audio failures. Each reload keeps the position and the play-when-ready flag. Only when no
 * recovery applies is the error classified and reported.
 */
package app.audio2;

import android.media.audiofx.LoudnessEnhancer;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlaybackException;

import com.google.common.collect.ImmutableList;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Forwards player callbacks to one Media3PlatformView and reports the results as Media3Channel events.
 */
public final class PlayerEventListener implements Player.Listener {
    /**
     * The view whose fields every callback reads and writes. It is set once, in the constructor.
     */
    public final Media3PlatformView host;

    public PlayerEventListener(Media3PlatformView playerView) {
        this.host = playerView;
    }

    @Override
    public final void onCues(List cues) {
        Intrinsics.checkNotNullParameter(cues, "cues");
        Media3PlatformView.showCues(this.host, cues);
    }

    @Override
    public final void onAudioSessionIdChanged(int sessionId) {
        LoudnessBooster loudness = this.host.loudnessController;
        // The previous enhancer is released before one is built for the new session, so the
        // booster never keeps an enhancer from an old session.
        LoudnessEnhancer loudnessEnhancer = loudness.enhancer;
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
        }
        // A failed LoudnessEnhancer creation is kept as a failure value and treated as "no enhancer"
        Object enhancer;
        try {
            enhancer = new LoudnessEnhancer(sessionId);
        } catch (Throwable throwable) {
            enhancer = ResultKt.createFailure(throwable);
        }
        // Whether or not creation succeeded, the booster's enhancer is replaced and apply runs.
        if (enhancer instanceof Result.Failure) {
            enhancer = null;
        }
        loudness.enhancer = (LoudnessEnhancer) enhancer;
        loudness.apply();

        // Effects attached to an earlier session are released only when the attached id is
        // non-zero and differs from the new one. applyAudioEffects runs even when the id is
        // unchanged.
        if (this.host.audioSessionId != sessionId) {
            final int attachedSessionId = this.host.attachedAudioSessionId;
            if (attachedSessionId != 0 && attachedSessionId != sessionId) {
                this.host.releaseAttachedEffects();
            }
            this.host.audioSessionId = sessionId;
        }
        this.host.applyAudioEffects();
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        this.host.updateState();
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        final Media3PlatformView playerView = this.host;
        // Boost settings are re-applied from the view on every item transition. The level is
        // scaled by 200 and passed with bounds 0 and 2000, so level 3 gives 600.
        LoudnessBooster loudness = playerView.loudnessController;
        loudness.boostEnabled = playerView.volumeBoostEnabled;
        // apply is called once after the enabled flag is copied and again after the gain is set.
        loudness.apply();
        // The product is clamped, so level 12 gives 2400, which becomes 2000, and a negative level
        // becomes 0.
        int gain = playerView.volumeBoostLevel * 200;
        loudness.targetGainMb = RangesKt.coerceIn(gain, 0, 2000);
        loudness.apply();
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // Only pauses of a live stream are tracked. A user request clears the pending resume. Any other
        // reason marks the stream to resume once it reaches STATE_READY (see onPlaybackStateChanged).
        if (!playWhenReady && this.host.isLiveStream()) {
            if (reason == Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) {
                final Media3PlatformView playerView = this.host;
                playerView.livePauseTimeMs = 0L;
                playerView.resumeWhenReady = false;
            } else {
                this.host.resumeWhenReady = true;
            }
        }
        // updateState runs for every play-when-ready change, including changes on non-live
        // streams.
        this.host.updateState();
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        final Media3PlatformView playerView = this.host;
        final View shutter = playerView.shutterView;
        // The shutter is hidden at STATE_READY only while it is still visible and
        // both video dimensions are known. firstFrameShown limits this to one time.
        if (playbackState == Player.STATE_READY && !playerView.firstFrameShown && shutter.getVisibility() == View.VISIBLE && playerView.videoWidth > 0 && playerView.videoHeight > 0) {
            playerView.firstFrameShown = true;
            shutter.setVisibility(View.GONE);
        }
        // Resumes a live stream that was paused for a reason other than a user request.
        if (playerView.isLiveStream() && playbackState == Player.STATE_READY && playerView.resumeWhenReady && !playerView.player.getPlayWhenReady()) {
            playerView.player.setPlayWhenReady(true);
        }
        // updateState runs before the completion event is sent.
        playerView.updateState();
        // STATE_ENDED is reported as completion.
        if (playbackState == Player.STATE_ENDED) {
            Media3Channel.sendEvent(MapsKt.mapOf(
                    new Pair("event", "completed"),
                    new Pair("completed", Boolean.TRUE)));
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        int errorCode = error.errorCode;
        final Media3PlatformView playerView = this.host;
        boolean retryTriggered;
        MediaItem mediaItem;
        // A live stream with fewer than three retries and a current item takes the reload branch
        // below. Because retryCount grows on each reload, counts 0, 1 and 2 give three reloads,
        // and later errors fall through to the audio recovery paths.
        if (!playerView.isLiveStream() || playerView.retryCount >= 3 || (mediaItem = playerView.player.getCurrentMediaItem()) == null) {
            retryTriggered = false;
            // First audio recovery: audio media whose track init failed or whose format is
            // unsupported reloads once with offload disabled. audioOffloadRetried is set before
            // the item check, so a missing item still uses up this attempt.
            if (Intrinsics.areEqual(playerView.mediaType, "audio") && (errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED || errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED) && !playerView.audioOffloadDisabled && !playerView.audioOffloadRetried) {
                playerView.audioOffloadRetried = true;
                final MediaItem offloadItem = playerView.player.getCurrentMediaItem();
                if (offloadItem != null) {
                    // A negative position is clamped to 0 before reloading at it. Every reload
                    // path uses the same clamp.
                    long currentPosition = playerView.player.getCurrentPosition();
                    if (currentPosition < 0) {
                        currentPosition = 0;
                    }
                    // The play-when-ready flag is read before the reload and set again after
                    // prepare, so the reload keeps whether playback was running.
                    boolean playWhenReady = playerView.player.getPlayWhenReady();
                    playerView.audioOffloadDisabled = true;
                    // The parameters are rebuilt after audioOffloadDisabled is set, so they see
                    // the new flag.
                    playerView.applyTrackSelectionParameters();
                    playerView.player.setMediaItem(offloadItem, currentPosition);
                    playerView.player.prepare();
                    playerView.player.setPlayWhenReady(playWhenReady);
                    retryTriggered = true;
                }
            }
            if (!retryTriggered) {
                MediaItem tunnelingItem;
                MediaItem fallbackItem;
                // Second recovery, only for a track init failure while tunneling is enabled and
                // not yet disabled or retried. Tunneling is turned off, a
                // tunnelingDisabledOnAudioTrackFailure event is sent, and the item is reloaded at
                // its position.
                if (errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED && playerView.tunnelingEnabled && !playerView.tunnelingDisabled && !playerView.tunnelingRetried && (tunnelingItem = playerView.player.getCurrentMediaItem()) != null) {
                    playerView.tunnelingRetried = true;
                    long currentPosition2 = playerView.player.getCurrentPosition();
                    if (currentPosition2 < 0) {
                        currentPosition2 = 0;
                    }
                    boolean playWhenReady2 = playerView.player.getPlayWhenReady();
                    if (!playerView.tunnelingDisabled) {
                        playerView.tunnelingDisabled = true;
                        // Also recorded on Media3Channel, not only on this view.
                        Media3Channel.tunnelingDisabled = true;
                        playerView.applyTrackSelectionParameters();
                    }
                    Media3Channel.sendEvent(MapsKt.mapOf(
                            new Pair("event", "tunnelingDisabledOnAudioTrackFailure")));
                    playerView.player.setMediaItem(tunnelingItem, currentPosition2);
                    playerView.player.prepare();
                    playerView.player.setPlayWhenReady(playWhenReady2);
                    retryTriggered = true;
                } else if ((errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED || errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED) && !playerView.audioFallbackDisabled && !playerView.audioFallbackRetried && (fallbackItem = playerView.player.getCurrentMediaItem()) != null) {
                    playerView.audioFallbackRetried = true;
                    long currentPosition3 = playerView.player.getCurrentPosition();
                    if (currentPosition3 < 0) {
                        currentPosition3 = 0;
                    }
                    boolean playWhenReady3 = playerView.player.getPlayWhenReady();
                    playerView.audioFallbackActive = true;
                    playerView.rebuildPlayer(true);
                    playerView.player.setMediaItem(fallbackItem, currentPosition3);
                    playerView.player.prepare();
                    playerView.player.setPlayWhenReady(playWhenReady3);
                    retryTriggered = true;
                }
            }
        } else {
            // The live reload reuses the current item at the clamped position and counts toward
            // the limit of three.
            playerView.retryCount++;
            long positionMs = playerView.player.getCurrentPosition();
            if (positionMs < 0) {
                positionMs = 0;
            }
            // A live stream paused for a reason other than a user request still resumes after the reload.
            boolean resume = playerView.resumeWhenReady || playerView.player.getPlayWhenReady();
            playerView.player.setMediaItem(mediaItem, positionMs);
            playerView.player.prepare();
            playerView.player.setPlayWhenReady(resume);
            retryTriggered = true;
        }
        // Any recovery sends a nativeErrorRetry event with the code name and the message, which is
        // empty when null. It then returns, so neither a playerError nor an error event goes out
        // for that failure.
        if (retryTriggered) {
            Media3Channel.sendEvent(MapsKt.mapOf(
                    new Pair("event", "nativeErrorRetry"),
                    new Pair("errorCodeName", error.getErrorCodeName()),
                    new Pair("message", error.getLocalizedMessage() != null ? error.getLocalizedMessage() : "")));
            return;
        }
        String errorType;
        // Container errors are reported once per view. Audio track failures and unsupported or
        // too demanding formats count as unsupported audio. A decoding failure counts only for a
        // renderer error whose format has an "audio/" MIME type. Any other code sends no playerError event.
        if (errorCode != PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED && errorCode != PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED) {
            errorType = "unsupported_audio";
            if (errorCode != PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED && errorCode != PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED) {
                // For example, ERROR_CODE_DECODING_FAILED from a renderer whose format is
                // video/avc sets errorType to null and sends no playerError. The same code with an
                // audio/mp4a-latm format keeps unsupported_audio.
                switch (errorCode) {
                    case PlaybackException.ERROR_CODE_DECODING_FAILED: {
                        ExoPlaybackException exoError = error instanceof ExoPlaybackException ? (ExoPlaybackException) error : null;
                        androidx.media3.common.Format format = exoError != null && exoError.type == ExoPlaybackException.TYPE_RENDERER ? exoError.rendererFormat : null;
                        if (format == null || format.sampleMimeType == null || !StringsKt.startsWith(format.sampleMimeType, "audio/", false)) {
                            errorType = null;
                        }
                        break;
                    }
                    case PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES:
                    case PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                        break;
                    default:
                        errorType = null;
                        break;
                }
            }
        } else if (!playerView.unsupportedContainerReported) {
            errorType = "unsupported_container";
        } else {
            errorType = null;
        }
        if (errorType != null) {
            if (errorType.equals("unsupported_container")) {
                // The flag is set only when the container event is actually sent.
                playerView.unsupportedContainerReported = true;
            }
            // recoverable is always true here. audioOffloadRetryTriggered is always false, because
            // any retry has already returned.
            Media3Channel.sendEvent(MapsKt.mapOf(
                    new Pair("event", "playerError"),
                    new Pair("recoverable", Boolean.TRUE),
                    new Pair("kind", errorType),
                    new Pair("code", errorCode),
                    new Pair("message", error.getLocalizedMessage() != null ? error.getLocalizedMessage() : ""),
                    new Pair("audioOffloadRetryTriggered", Boolean.valueOf(retryTriggered))));
        }
        // Describe up to six causes, each with its first app or Media3 stack frame
        ArrayList<String> causes = new ArrayList<>();
        Throwable cause = error;
        // The walk stops at a null cause or after six levels, so a chain of causes that loops back
        // on itself still ends.
        for (int depth = 0; cause != null && depth < 6; cause = cause.getCause(), depth++) {
            StackTraceElement[] stackTrace = cause.getStackTrace();
            StackTraceElement frame = null;
            // Only the first matching frame of each cause is used. A cause with no such frame gets
            // no location suffix.
            for (StackTraceElement element : stackTrace) {
                String className = element.getClassName();
                if (StringsKt.startsWith(className, "org.moonfin", false) || StringsKt.startsWith(className, "androidx.media3", false)) {
                    frame = element;
                    break;
                }
            }
            StringBuilder builder = new StringBuilder();
            builder.append(cause.getClass().getSimpleName());
            String message = cause.getMessage();
            if (message != null) {
                builder.append(": ");
                builder.append(message);
            }
            if (frame != null) {
                builder.append(" at ");
                String className = frame.getClassName();
                // The class name keeps only its part after the last dot, so an entry reads like
                // IllegalStateException: boom at Foo.bar:12.
                builder.append(StringsKt.substringAfterLast(className, '.', className));
                builder.append('.');
                builder.append(frame.getMethodName());
                builder.append(':');
                builder.append(frame.getLineNumber());
            }
            causes.add(builder.toString());
        }
        // This event is sent for every error that was not retried, even when no playerError went
        // out. Cause entries are joined outermost first with " <- ".
        Media3Channel.sendEvent(MapsKt.mapOf(
                new Pair("event", "error"),
                new Pair("message", error.getLocalizedMessage() != null ? error.getLocalizedMessage() : "Unknown Media3 playback error"),
                new Pair("errorCodeName", error.getErrorCodeName()),
                new Pair("cause", String.join(" <- ", causes))));
        playerView.updateState();
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        final Media3PlatformView playerView = this.host;
        final Handler handler = playerView.handler;
        Intrinsics.checkNotNullParameter(oldPosition, "oldPosition");
        Intrinsics.checkNotNullParameter(newPosition, "newPosition");
        // Only seeks and seek adjustments are handled.
        if (reason != Player.DISCONTINUITY_REASON_SEEK && reason != Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT) {
            return;
        }
        // The position is pushed right away with updatePosition(true) before any delayed refresh.
        playerView.updatePosition(true);
        // While playing, and when the view needs a seek refresh or uses tunneling, a ViewTask
        // built with index 2 is posted 200 ms later. Any still-pending task is removed first, so
        // several quick seeks leave only the last one scheduled.
        if (playerView.player.getPlayWhenReady() && (playerView.needsSeekRefresh || playerView.tunnelingEnabled)) {
            ViewTask pending = playerView.seekRefreshTask;
            if (pending != null) {
                handler.removeCallbacks(pending);
            }
            ViewTask view = new ViewTask(playerView, 2);
            playerView.seekRefreshTask = view;
            handler.postDelayed(view, 200L);
        }
        playerView.updateState();
    }

    @Override
    public final void onRenderedFirstFrame() {
        // The event carries the player position at the moment of the first render.
        Media3Channel.sendEvent(MapsKt.mapOf(
                new Pair("event", "firstFrameRendered"),
                new Pair("positionMs", this.host.player.getCurrentPosition())));
        // The rate is applied only when it differs from appliedFrameRate. A null preferred rate
        // changes nothing.
        Number frameRate = Media3PlatformView.preferredFrameRate(this.host);
        if (frameRate != null) {
            float refreshRate = frameRate.floatValue();
            Float applied = this.host.appliedFrameRate;
            if (applied == null || applied.floatValue() != refreshRate) {
                this.host.applyFrameRate(refreshRate);
            }
        }
        // Hides the shutter on first render even if the size check in onPlaybackStateChanged has
        // not passed.
        if (this.host.firstFrameShown) {
            return;
        }
        this.host.firstFrameShown = true;
        this.host.shutterView.setVisibility(View.GONE);
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        Media3PlatformView playerView = this.host;
        // A pending subtitle is cleared when its selection succeeds, or when selection fails for
        // an index within 1 to the number of text tracks. An out-of-range index stays pending and
        // is tried again on a later tracks change.
        Number pendingSubtitle = playerView.pendingSubtitleIndex;
        if (pendingSubtitle != null) {
            int index = pendingSubtitle.intValue();
            if (playerView.selectSubtitleTrack(index, playerView.pendingSubtitleLabel)) {
                String language = playerView.pendingSubtitleLanguage;
                // The language is trimmed and lower-cased with Locale.ROOT, so " EN " becomes
                // "en". Null forced and default flags become false, and a blank label becomes
                // null.
                playerView.subtitleLanguage = language != null ? StringsKt.trim(language).toString().toLowerCase(Locale.ROOT) : null;
                Boolean forced = playerView.pendingSubtitleForced;
                boolean forcedValue = forced != null ? forced.booleanValue() : false;
                playerView.subtitleForced = forcedValue;
                Boolean isDefault = playerView.pendingSubtitleDefault;
                playerView.subtitleDefault = isDefault != null ? isDefault.booleanValue() : false;
                String label = playerView.pendingSubtitleLabel;
                playerView.subtitleLabel = (label == null || StringsKt.isBlank(label)) ? null : label;
                // subtitleSelectionChanged is set before the parameters are rebuilt and the
                // subtitles refreshed.
                playerView.subtitleSelectionChanged = true;
                playerView.applyTrackSelectionParameters();
                playerView.refreshSubtitles();
                playerView.pendingSubtitleIndex = null;
                playerView.pendingSubtitleLanguage = null;
                playerView.pendingSubtitleForced = null;
                playerView.pendingSubtitleDefault = null;
                playerView.pendingSubtitleLabel = null;
            } else if (1 <= index && index <= playerView.trackCount(C.TRACK_TYPE_TEXT)) {
                playerView.pendingSubtitleIndex = null;
                playerView.pendingSubtitleLanguage = null;
                playerView.pendingSubtitleForced = null;
                playerView.pendingSubtitleDefault = null;
                playerView.pendingSubtitleLabel = null;
            }
        }
        Number pendingExternal = playerView.pendingExternalSubtitleIndex;
        if (pendingExternal != null) {
            int externalIndex = pendingExternal.intValue();
            // External subtitles follow the same keep-or-clear rule against the size of
            // externalSubtitles(). On success the language, flags and label are cleared rather
            // than copied from pending fields.
            if (playerView.selectExternalSubtitle(externalIndex)) {
                playerView.pendingExternalSubtitleIndex = null;
                playerView.subtitleLanguage = null;
                playerView.subtitleForced = false;
                playerView.subtitleDefault = false;
                playerView.subtitleLabel = null;
                playerView.subtitleSelectionChanged = true;
                playerView.applyTrackSelectionParameters();
                playerView.refreshSubtitles();
            } else if (1 <= externalIndex && externalIndex <= playerView.externalSubtitles().size()) {
                playerView.pendingExternalSubtitleIndex = null;
            }
        }
        Number pendingAudio = playerView.pendingAudioTrackIndex;
        if (pendingAudio != null) {
            int audioIndex = pendingAudio.intValue();
            // A pending audio index is cleared on success or when it lies within 1 to the number
            // of audio tracks. Otherwise it waits for a later tracks change.
            if (playerView.selectTrack(C.TRACK_TYPE_AUDIO, audioIndex) || (1 <= audioIndex && audioIndex <= playerView.trackCount(C.TRACK_TYPE_AUDIO))) {
                playerView.pendingAudioTrackIndex = null;
            }
        }
        // updateTracks runs after the pending selections are applied.
        playerView.updateTracks();
        playerView.updateState();
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        Intrinsics.checkNotNullParameter(videoSize, "videoSize");
        Media3PlatformView playerView = this.host;
        // The stored width and height are what onPlaybackStateChanged checks before it hides the
        // shutter. Both are set before updateVideoLayout runs.
        playerView.videoWidth = videoSize.width;
        playerView.videoHeight = videoSize.height;
        playerView.pixelWidthHeightRatio = videoSize.pixelWidthHeightRatio;
        playerView.updateVideoLayout();
        Number frameRate = Media3PlatformView.preferredFrameRate(this.host);
        if (frameRate != null) {
            float refreshRate = frameRate.floatValue();
            Number number = this.host.appliedFrameRate;
            if (number == null || number.floatValue() != refreshRate) {
                this.host.applyFrameRate(refreshRate);
            }
        }
        // The event reports the new size after the layout and the frame rate are updated.
        Media3Channel.sendEvent(MapsKt.mapOf(
                new Pair("event", "videoSizeChanged"),
                new Pair("width", Integer.valueOf(videoSize.width)),
                new Pair("height", Integer.valueOf(videoSize.height)),
                new Pair("pixelWidthHeightRatio", Float.valueOf(videoSize.pixelWidthHeightRatio))));
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
        Intrinsics.checkNotNullParameter(cueGroup, "cueGroup");
        // This overload passes the group's cue list to the same showCues call as the List
        // overload.
        ImmutableList cues = cueGroup.cues;
        Media3PlatformView.showCues(this.host, cues);
    }
}
