package app.audio2;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.audio.AudioSink;

import java.util.Locale;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Forwards playback callbacks as event maps through Media3Channel.sendEvent. The audio format
 * callback also updates flags on the shared Media3PlatformView.
 */
public final class PlayerAnalyticsListener implements AnalyticsListener {
    public final Media3PlatformView view;

    public PlayerAnalyticsListener(Media3PlatformView view) {
        this.view = view;
    }

    @Override
    public final void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSizeBytes, long bufferSize, long elapsedSinceLastFeed) {
        Media3Channel.sendEvent(MapsKt.mapOf(new Pair[]{new Pair("event", "audioUnderrun"), new Pair("bufferSizeMs", Long.valueOf(bufferSize)), new Pair("elapsedMs", Long.valueOf(elapsedSinceLastFeed))}));
    }

    @Override
    public final void onAudioTrackInitialized(AnalyticsListener.EventTime eventTime, AudioSink.AudioTrackConfig audioSinkConfig) {
        int encoding = audioSinkConfig.encoding;
        int channelConfig = audioSinkConfig.channelConfig;
        // Codes in the ternary chain are tested before the switch. Any code matched by neither
        // is named "encoding " and its number, so encodingName always has a value.
        String encodingName = encoding != C.ENCODING_DOLBY_TRUEHD ? encoding != C.ENCODING_PCM_16BIT_BIG_ENDIAN ? encoding != C.ENCODING_AC4 ? encoding != C.ENCODING_E_AC3_JOC ? encoding != C.ENCODING_PCM_24BIT ? encoding != C.ENCODING_PCM_32BIT ? switch (encoding) {
            case C.ENCODING_PCM_16BIT -> "pcm16";
            case C.ENCODING_PCM_8BIT -> "pcm8";
            case C.ENCODING_PCM_FLOAT -> "pcmFloat";
            case C.ENCODING_AC3 -> "ac3";
            case C.ENCODING_E_AC3 -> "eac3";
            case C.ENCODING_DTS -> "dts";
            case C.ENCODING_DTS_HD -> "dtshd";
            default -> "encoding " + encoding;
        } : "pcm32" : "pcm24" : "eac3joc" : "ac4" : "pcm16be" : "truehd";

        // outputChannels counts the set bits of the channel mask. For example, a mask of 0x3F
        // gives 6. passthrough is the negation of Util.isEncodingLinearPcm for the same encoding.
        Media3Channel.sendEvent(MapsKt.mapOf(new Pair[]{new Pair("event", "audioTrackInitialized"), new Pair("encoding", Integer.valueOf(encoding)), new Pair("encodingName", encodingName), new Pair("passthrough", !Util.isEncodingLinearPcm(encoding)), new Pair("sampleRate", audioSinkConfig.sampleRate), new Pair("channelConfig", Integer.valueOf(channelConfig)), new Pair("outputChannels", Integer.valueOf(Integer.bitCount(channelConfig))), new Pair("tunneling", audioSinkConfig.tunneling), new Pair("offload", audioSinkConfig.offload), new Pair("bufferSize", audioSinkConfig.bufferSize)}));
    }

    @Override
    public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        Intrinsics.checkNotNullParameter(decoderName, "decoderName");
        Media3Channel.sendEvent(MapsKt.mapOf(new Pair("event", "videoDecoderInit"), new Pair("decoder", decoderName)));
    }

    @Override
    public final void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        Intrinsics.checkNotNullParameter(format, "format");
        String mimeType = format.sampleMimeType;
        // Compressed audio formats that are passed through to the sink
        boolean passthrough = false;
        if (mimeType != null) {
            switch (mimeType) {
                case "audio/vnd.dts.uhd;profile=p2":
                case "audio/ac3":
                case "audio/eac3":
                case "audio/vnd.dts":
                case "audio/vnd.dts.hd":
                case "audio/ac4":
                case "audio/true-hd":
                case "audio/eac3-joc":
                    passthrough = true;
                    break;
            }
        }
        Media3PlatformView playerView = this.view;
        // Written on every format change, so a later non-listed MIME clears an earlier true value.
        playerView.passthroughMime = passthrough;
        boolean isTrueHd = Intrinsics.areEqual(mimeType, "audio/true-hd");
        // A ViewTask of action 4 (a refresh) is posted only when the TrueHD flag flips. Repeated format
        // callbacks with the same MIME therefore queue nothing.
        if (isTrueHd != playerView.trueHd) {
            playerView.trueHd = isTrueHd;
            playerView.handler.post(new ViewTask(playerView, 4));
        }
    }

    @Override
    public final void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        float frameRate;
        Intrinsics.checkNotNullParameter(format, "format");
        // A non-null frame rate override takes precedence over the format's own value.
        Float frameRateOverride = Media3PlatformView.getFrameRateOverride(this.view);
        if (frameRateOverride != null) {
            frameRate = frameRateOverride.floatValue();
        } else {
            frameRate = format.frameRate;
        }
        // Accepts only finite, positive frame rates. The abs bound rejects infinities, and NaN fails
        // both comparisons. Zero, negatives and NaN are skipped and the current frame rate is kept.
        if (Math.abs(frameRate) <= Float.MAX_VALUE && frameRate > 0.0f) {
            this.view.setFrameRate(frameRate);
        }
    }

    @Override
    public final void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception exc) {
        String lowerCase;
        String message = exc.getMessage();
        if (message != null) {
            lowerCase = message.toLowerCase(Locale.ROOT);
        } else {
            lowerCase = "";
        }
        // Matching ignores case because the message was lowercased with Locale.ROOT. A null
        // message becomes "" and never matches, so only the UnexpectedDiscontinuityException type check can apply then.
        if ((exc instanceof AudioSink.UnexpectedDiscontinuityException) || StringsKt.contains(lowerCase, "discontinuity", false) || StringsKt.contains(lowerCase, "discontinu", false)) {
            Media3Channel.sendEvent(MapsKt.mapOf(new Pair("event", "tunnelingDiscontinuity")));
        } else {
            // Uses toString when the message is null, so the field is never null.
            Media3Channel.sendEvent(MapsKt.mapOf(new Pair[]{new Pair("event", "audioSinkError"), new Pair("message", exc.getMessage() == null ? exc.toString() : exc.getMessage())}));
        }
    }

    @Override
    public final void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        Intrinsics.checkNotNullParameter(decoderName, "decoderName");
        Media3Channel.sendEvent(MapsKt.mapOf(new Pair("event", "audioDecoderInit"), new Pair("decoder", decoderName)));
    }

    @Override
    public final void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int count, long elapsedMs) {
        Media3Channel.sendEvent(MapsKt.mapOf(new Pair("event", "droppedFrames"), new Pair("count", Integer.valueOf(count)), new Pair("elapsedMs", Long.valueOf(elapsedMs))));
    }
}
