package app.audio2;

import android.media.audiofx.LoudnessEnhancer;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import x4.e2_2;
import x4.x1_2;

import zb.y1_2;

/**
 * Forwards player callbacks to one ControllerSlot and reports the results as Media3Channel events.
 */
public final class PlayerEventListener implements x4.d1_2 {
    public final ControllerSlot host;

    public PlayerEventListener(ControllerSlot controllerSlot) {
        this.host = controllerSlot;
    }

    @Override // x4.d1_2
    public final void onCues(List cues) {
        kf.m_2.f(cues, "cues");
        ControllerSlot.showCues(this.host, cues);
    }

    @Override // x4.d1_2
    public final void onAudioSessionIdChanged(int sessionId) {
        com.google.android.gms.internal.cast.h0_2 loudness = this.host.loudnessController;
        // The previous enhancer is released before a new one is bound to the new session, so at
        // most one is held.
        LoudnessEnhancer loudnessEnhancer = (LoudnessEnhancer) loudness.w;
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
        }
        // A failed LoudnessEnhancer creation is kept as a failure value and treated as "no enhancer"
        Object loudnessEnhancer2;
        try {
            loudnessEnhancer2 = new LoudnessEnhancer(sessionId);
        } catch (Throwable throwable) {
            loudnessEnhancer2 = q8.a_2.j(throwable);
        }
        if (loudnessEnhancer2 instanceof ue.j_2) {
            loudnessEnhancer2 = null;
        }
        loudness.w = (LoudnessEnhancer) loudnessEnhancer2;
        loudness.e();

        // Effects attached to another, nonzero session are released before the new id is taken
        // over. An attachedAudioSessionId of 0 means nothing is attached. Effects are re-applied
        // even when the id is unchanged.
        final int i = this.host.audioSessionId;
        if (i != sessionId) {
            final int attachedSessionId = this.host.attachedAudioSessionId;
            if (attachedSessionId != 0 && attachedSessionId != sessionId) {
                this.host.releaseAttachedEffects();
            }
            this.host.audioSessionId = sessionId;
        }
        this.host.applyAudioEffects();
    }

    @Override // x4.d1_2
    public final void onIsPlayingChanged(boolean isPlaying) {
        this.host.updateState();
    }

    @Override // x4.d1_2
    public final void onMediaItemTransition(x4.o0_2 mediaItem, int reason) {
        final ControllerSlot slot = this.host;
        // Boost settings are re-applied from the slot on every item transition. The level is
        // scaled by 200 and passed with bounds 0 and 2000, so level 3 gives 600.
        com.google.android.gms.internal.cast.h0_2 loudness = slot.loudnessController;
        loudness.x = slot.volumeBoostEnabled;
        loudness.e();
        int gain = slot.volumeBoostLevel * 200;
        loudness.v_3 = dh.a_2.k(gain, 0, 2000);
        loudness.e();
    }

    @Override // x4.d1_2
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // Only pauses of a live stream are tracked. Reason 1 clears the pending resume. Any other
        // reason marks the stream to resume once it reaches state 3 (see onPlaybackStateChanged).
        if (!playWhenReady && this.host.isLiveStream()) {
            if (reason == 1) {
                final ControllerSlot controllerSlot = this.host;
                controllerSlot.livePauseTimeMs = 0L;
                controllerSlot.resumeWhenReady = false;
            } else {
                this.host.resumeWhenReady = true;
            }
        }
        this.host.updateState();
    }

    @Override // x4.d1_2
    public final void onPlaybackStateChanged(int playbackState) {
        final ControllerSlot slot = this.host;
        final View fpsIndicator = slot.shutterView;
        // The shutter is hidden at state 3 only while it is still visible (0 is View.VISIBLE) and
        // both video dimensions are known. firstFrameShown limits this to one time.
        if (playbackState == 3 && !slot.firstFrameShown && fpsIndicator.getVisibility() == 0 && slot.videoWidth > 0 && slot.videoHeight > 0 && !slot.firstFrameShown) {
            slot.firstFrameShown = true;
            fpsIndicator.setVisibility(View.GONE);
        }
        // Resumes a live stream that was paused for a reason other than 1.
        if (slot.isLiveStream() && playbackState == 3 && slot.resumeWhenReady && !slot.player.p()) {
            slot.player.T(true);
        }
        slot.updateState();
        // State 4 is reported as completion.
        if (playbackState == 4) {
            Handler handler = Media3Channel.handler;
            Media3Channel.send(ve.x_2.Q(
                    new ue.h_2("event", "completed"),
                    new ue.h_2("completed", Boolean.TRUE)));
        }
    }

    @Override // x4.d1_2
    public final void onPlayerError(x4.y0_2 error) {
        kf.m_2.f(error, "error");
        int i = error.u;
        final ControllerSlot slot = this.host;
        boolean retryTriggered;
        x4.o0_2 mediaItem;
        // Live streams get up to three plain reloads, while retryCount is 0 to 2. Otherwise, or
        // once those are spent, three one-time recoveries are tried in order: audio offload off,
        // tunneling off, then audio fallback with a rebuilt player. Each flag is set before its
        // attempt, so a repeated failure cannot loop.
        if (!slot.isLiveStream() || slot.retryCount >= 3 || (mediaItem = slot.player.r()) == null) {
            retryTriggered = false;
            if (kf.m_2.b(slot.mediaType, "audio") && (i == 5001 || i == 4005) && !slot.audioOffloadDisabled && !slot.audioOffloadRetried) {
                // This attempt is spent even when there is no current item to reload.
                slot.audioOffloadRetried = true;
                final x4.o0_2 offloadItem = slot.player.r();
                if (offloadItem != null) {
                    // A negative position is reloaded from 0.
                    long currentPosition = slot.player.getCurrentPosition();
                    if (currentPosition < 0) {
                        currentPosition = 0;
                    }
                    boolean playWhenReady = slot.player.p();
                    slot.audioOffloadDisabled = true;
                    // Track selection parameters are applied before the reload, so the reload sees
                    // offload disabled.
                    slot.applyTrackSelectionParameters();
                    slot.player.F(offloadItem, currentPosition);
                    slot.player.a();
                    slot.player.T(playWhenReady);
                    retryTriggered = true;
                }
            }
            if (!retryTriggered) {
                x4.o0_2 tunnelingItem;
                x4.o0_2 fallbackItem;
                if (i == 5001 && slot.tunnelingEnabled && !slot.tunnelingDisabled && !slot.tunnelingRetried && (tunnelingItem = slot.player.r()) != null) {
                    slot.tunnelingRetried = true;
                    long currentPosition2 = slot.player.getCurrentPosition();
                    if (currentPosition2 < 0) {
                        currentPosition2 = 0;
                    }
                    boolean playWhenReady2 = slot.player.p();
                    if (!slot.tunnelingDisabled) {
                        slot.tunnelingDisabled = true;
                        Handler handler = Media3Channel.handler;
                        // Also recorded on Media3Channel, not only on this slot.
                        Media3Channel.tunnelingDisabled = true;
                        slot.applyTrackSelectionParameters();
                    }
                    Handler handler2 = Media3Channel.handler;
                    Media3Channel.send(ve.x_2.P(
                            new ue.h_2("event", "tunnelingDisabledOnAudioTrackFailure")));
                    slot.player.F(tunnelingItem, currentPosition2);
                    slot.player.a();
                    slot.player.T(playWhenReady2);
                    retryTriggered = true;
                } else if ((i == 5001 || i == 5002) && !slot.audioFallbackDisabled && !slot.audioFallbackRetried && (fallbackItem = slot.player.r()) != null) {
                    slot.audioFallbackRetried = true;
                    long currentPosition3 = slot.player.getCurrentPosition();
                    if (currentPosition3 < 0) {
                        currentPosition3 = 0;
                    }
                    boolean playWhenReady3 = slot.player.p();
                    slot.audioFallbackActive = true;
                    // The player is rebuilt before the item is reloaded, so the reload goes to the
                    // new player.
                    slot.rebuildPlayer(true);
                    slot.player.F(fallbackItem, currentPosition3);
                    slot.player.a();
                    slot.player.T(playWhenReady3);
                    retryTriggered = true;
                }
            }
        } else {
            slot.retryCount++;
            long positionMs = slot.player.getCurrentPosition();
            if (positionMs < 0) {
                positionMs = 0;
            }
            // A live stream paused for a reason other than 1 still resumes after the reload.
            boolean resume = slot.resumeWhenReady || slot.player.p();
            slot.player.F(mediaItem, positionMs);
            slot.player.a();
            slot.player.T(resume);
            retryTriggered = true;
        }
        // A retry returns here, so this failure sends no playerError or error event and does not
        // run updateState.
        if (retryTriggered) {
            Handler handler3 = Media3Channel.handler;
            Media3Channel.send(ve.x_2.Q(
                    new ue.h_2("event", "nativeErrorRetry"),
                    new ue.h_2("errorCodeName", error.b()),
                    new ue.h_2("message", error.getLocalizedMessage() != null ? error.getLocalizedMessage() : "")));
            return;
        }
        String errorType;
        // Container codes 3001 and 3003 are reported once per slot. Codes 5001, 5002, 4004 and
        // 4005 count as unsupported audio. Code 4003 counts only when exoError.D is 1 and format.o
        // passes the "audio/" check. Any other code sends no playerError event.
        if (i != 3001 && i != 3003) {
            errorType = "unsupported_audio";
            if (i != 5001 && i != 5002) {
                switch (i) {
                    case 4003: {
                        g5.k_2 exoError = error instanceof g5.k_2 ? (g5.k_2) error : null;
                        x4.w_2 format = exoError != null && exoError.D == 1 ? exoError.G : null;
                        if (format == null || format.o == null || !tf.w_2.d0(format.o, "audio/", false)) {
                            errorType = null;
                        }
                        break;
                    }
                    case 4004:
                    case 4005:
                        break;
                    default:
                        errorType = null;
                        break;
                }
            }
        } else if (!slot.unsupportedContainerReported) {
            errorType = "unsupported_container";
        } else {
            errorType = null;
        }
        if (errorType != null) {
            if (errorType.equals("unsupported_container")) {
                slot.unsupportedContainerReported = true;
            }
            Handler handler4 = Media3Channel.handler;
            Media3Channel.send(ve.x_2.Q(
                    new ue.h_2("event", "playerError"),
                    new ue.h_2("recoverable", Boolean.TRUE),
                    new ue.h_2("kind", errorType),
                    new ue.h_2("code", i),
                    new ue.h_2("message", error.getLocalizedMessage() != null ? error.getLocalizedMessage() : ""),
                    new ue.h_2("audioOffloadRetryTriggered", Boolean.valueOf(retryTriggered))));
        }
        Handler handler5 = Media3Channel.handler;
        // Describe up to six causes, each with its first app or Media3 stack frame
        ArrayList<String> causes = new ArrayList<>();
        Throwable cause = error;
        // Causes are listed outermost first. The depth limit also ends a cause chain that loops
        // back on itself.
        for (int depth = 0; cause != null && depth < 6; cause = cause.getCause(), depth++) {
            StackTraceElement[] stackTrace = cause.getStackTrace();
            StackTraceElement frame = null;
            for (StackTraceElement element : stackTrace) {
                String className = element.getClassName();
                if (tf.w_2.d0(className, "org.moonfin", false) || tf.w_2.d0(className, "androidx.media3", false)) {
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
                builder.append(tf.p_2.E0(className, '.', className));
                builder.append('.');
                builder.append(frame.getMethodName());
                builder.append(':');
                builder.append(frame.getLineNumber());
            }
            causes.add(builder.toString());
        }
        // Always sent when no retry happened, including after a playerError event.
        Media3Channel.send(ve.x_2.Q(
                new ue.h_2("event", "error"),
                new ue.h_2("message", error.getLocalizedMessage() != null ? error.getLocalizedMessage() : "Unknown Media3 playback error"),
                new ue.h_2("errorCodeName", error.b()),
                new ue.h_2("cause", ve.l.b0(causes, " <- ", null, null, null, 62))));
        slot.updateState();
    }

    @Override // x4.d1_2
    public final void onPositionDiscontinuity(x4.e1_2 oldPosition, x4.e1_2 newPosition, int reason) {
        final ControllerSlot slot = this.host;
        final Handler handler = slot.handler;
        kf.m_2.f(oldPosition, "oldPosition");
        kf.m_2.f(newPosition, "newPosition");
        // Only discontinuity reasons 1 and 2 are handled.
        if (reason != 1 && reason != 2) {
            return;
        }
        slot.updatePosition(true);
        // Debounced: each discontinuity cancels the pending refresh and posts a new one. A burst
        // of seeks therefore yields one refresh, 200 ms after the last.
        if (slot.player.p() && (slot.needsSeekRefresh || slot.tunnelingEnabled)) {
            ViewTask pending = slot.seekRefreshTask;
            if (pending != null) {
                handler.removeCallbacks(pending);
            }
            ViewTask view = new ViewTask(slot, 2);
            slot.seekRefreshTask = view;
            handler.postDelayed(view, 200L);
        }
        slot.updateState();
    }

    @Override // x4.d1_2
    public final void onRenderedFirstFrame() {
        Handler handler = Media3Channel.handler;
        Media3Channel.send(ve.x_2.Q(
                new ue.h_2("event", "firstFrameRendered"),
                new ue.h_2("positionMs", this.host.player.getCurrentPosition())));
        // Frame rate is applied only when it differs from the last applied value, compared exactly
        // as floats.
        Number frameRate = ControllerSlot.preferredFrameRate(this.host);
        if (frameRate != null) {
            float refreshRate = frameRate.floatValue();
            Float f = this.host.appliedFrameRate;
            if (f == null || f.floatValue() != refreshRate) {
                this.host.applyFrameRate(refreshRate);
            }
        }
        // Hides the shutter on first render even if the size check in onPlaybackStateChanged has
        // not passed. 8 is View.GONE.
        if (this.host.firstFrameShown) {
            return;
        }
        this.host.firstFrameShown = true;
        this.host.shutterView.setVisibility(8);
    }

    @Override // x4.d1_2
    public final void onTracksChanged(x1_2 tracks) {
        kf.m_2.f(tracks, "tracks");
        ControllerSlot controllerSlot = this.host;
        // Pending selections use 1-based indexes. A request that fails while its index is in range
        // is dropped. A request beyond the current track count is kept for a later track change.
        Number pendingSubtitle = controllerSlot.pendingSubtitleIndex;
        if (pendingSubtitle != null) {
            int index = pendingSubtitle.intValue();
            if (controllerSlot.selectSubtitleTrack(index, controllerSlot.pendingSubtitleLabel)) {
                String language = controllerSlot.pendingSubtitleLanguage;
                // Lowercased with Locale.ROOT, so the stored language does not depend on the
                // device locale.
                controllerSlot.subtitleLanguage = language != null ? tf.p_2.J0(language).toString().toLowerCase(Locale.ROOT) : null;
                Boolean forced = controllerSlot.pendingSubtitleForced;
                boolean forcedValue = forced != null ? forced.booleanValue() : false;
                controllerSlot.subtitleForced = forcedValue;
                Boolean isDefault = controllerSlot.pendingSubtitleDefault;
                controllerSlot.subtitleDefault = isDefault != null ? isDefault.booleanValue() : false;
                String label = controllerSlot.pendingSubtitleLabel;
                controllerSlot.subtitleLabel = (label == null || tf.p_2.q0(label)) ? null : label;
                controllerSlot.subtitleSelectionChanged = true;
                controllerSlot.applyTrackSelectionParameters();
                controllerSlot.refreshSubtitles();
                // Pending fields are cleared only after the selection has been applied.
                controllerSlot.pendingSubtitleIndex = null;
                controllerSlot.pendingSubtitleLanguage = null;
                controllerSlot.pendingSubtitleForced = null;
                controllerSlot.pendingSubtitleDefault = null;
                controllerSlot.pendingSubtitleLabel = null;
            } else if (1 <= index && index <= controllerSlot.trackCount(3)) {
                controllerSlot.pendingSubtitleIndex = null;
                controllerSlot.pendingSubtitleLanguage = null;
                controllerSlot.pendingSubtitleForced = null;
                controllerSlot.pendingSubtitleDefault = null;
                controllerSlot.pendingSubtitleLabel = null;
            }
        }
        Number pendingExternal = controllerSlot.pendingExternalSubtitleIndex;
        if (pendingExternal != null) {
            int externalIndex = pendingExternal.intValue();
            if (controllerSlot.selectExternalSubtitle(externalIndex)) {
                controllerSlot.pendingExternalSubtitleIndex = null;
                // An external subtitle carries no language, forced, default or label values, so
                // these are reset.
                controllerSlot.subtitleLanguage = null;
                controllerSlot.subtitleForced = false;
                controllerSlot.subtitleDefault = false;
                controllerSlot.subtitleLabel = null;
                controllerSlot.subtitleSelectionChanged = true;
                controllerSlot.applyTrackSelectionParameters();
                controllerSlot.refreshSubtitles();
            } else if (1 <= externalIndex && externalIndex <= controllerSlot.externalSubtitles().size()) {
                controllerSlot.pendingExternalSubtitleIndex = null;
            }
        }
        Number pendingAudio = controllerSlot.pendingAudioTrackIndex;
        if (pendingAudio != null) {
            int audioIndex = pendingAudio.intValue();
            if (controllerSlot.selectTrack(1, audioIndex) || (1 <= audioIndex && audioIndex <= controllerSlot.trackCount(1))) {
                controllerSlot.pendingAudioTrackIndex = null;
            }
        }
        controllerSlot.updateTracks();
        controllerSlot.updateState();
    }

    @Override // x4.d1_2
    public final void onVideoSizeChanged(e2_2 videoSize) {
        kf.m_2.f(videoSize, "videoSize");
        ControllerSlot controllerSlot = this.host;
        // Size is stored before the layout update. onPlaybackStateChanged also needs width and
        // height above 0 before it hides the shutter.
        controllerSlot.videoWidth = videoSize.a;
        controllerSlot.videoHeight = videoSize.b;
        controllerSlot.pixelWidthHeightRatio = videoSize.c;
        controllerSlot.updateVideoLayout();
        Number frameRate = ControllerSlot.preferredFrameRate(this.host);
        if (frameRate != null) {
            float refreshRate = frameRate.floatValue();
            Number number = this.host.appliedFrameRate;
            if (number == null || number.floatValue() != refreshRate) {
                this.host.applyFrameRate(refreshRate);
            }
        }
        Handler handler = Media3Channel.handler;
        Media3Channel.send(ve.x_2.Q(
                new ue.h_2("event", "videoSizeChanged"),
                new ue.h_2("width", Integer.valueOf(videoSize.a)),
                new ue.h_2("height", Integer.valueOf(videoSize.b)),
                new ue.h_2("pixelWidthHeightRatio", Float.valueOf(videoSize.c))));
    }

    @Override // x4.d1_2
    public final void onCues(z4.c_2 cueGroup) {
        kf.m_2.f(cueGroup, "cueGroup");
        y1_2 cues = cueGroup.a;
        kf.m_2.e(cues, "cues");
        ControllerSlot.showCues(this.host, cues);
    }
}
