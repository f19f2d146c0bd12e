/*
 * Customizes how the player's renderers and audio sink are built on top of
 * DefaultRenderersFactory. The constructor stores two audio processors, a flag, a passthrough
 * policy and a capability callback for the build methods to read. buildAudioSink chains the
 * channel-mixing and delay processors into a DefaultAudioSink and, unless the policy mode is AUTO,
 * wraps it with the policy in MultiDelegate. That sink reaches buildAudioRenderers, which hands it
 * to the DolbyAudioRenderer it puts in place of the base class's MediaCodecAudioRenderer.
 * buildVideoRenderers adds a MediaCodecVideoRenderer and, if enableFloatOutput is set and FFmpeg
 * is available, an FFmpeg renderer before or after it.
 */
package app.audio2;

import android.content.Context;
import android.os.Handler;

import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.ChannelMixingAudioProcessor;
import androidx.media3.decoder.ffmpeg.ExperimentalFfmpegVideoRenderer;
import androidx.media3.decoder.ffmpeg.FfmpegLibrary;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import pa.MultiDelegate;

/**
 * Swaps the first MediaCodecAudioRenderer for a DolbyAudioRenderer, builds the sink with two
 * processors and an optional passthrough policy, and may add an extension video renderer.
 */
public final class AudioRenderersFactory extends DefaultRenderersFactory {
    public final AudioDelayProcessor audioDelayProcessor;
    public final ChannelMixingAudioProcessor channelMixingProcessor;
    /**
     * Read only by buildVideoRenderers, where it gates the FFmpeg video renderer; buildAudioSink
     * reads neither this field nor its own parameter of the same name.
     */
    public final boolean enableFloatOutput;
    /**
     * Its mode is read in buildAudioSink, so it must be non-null by the time the sink is built.
     */
    public final AudioPassthroughPolicy passthroughPolicy;
    /**
     * Handed unchanged to each DolbyAudioRenderer this factory creates.
     */
    public final Function0<Boolean> audioCapabilities;

    public AudioRenderersFactory(
            Context context,
            AudioDelayProcessor audioDelayProcessor,
            ChannelMixingAudioProcessor channelMixingProcessor,
            boolean enableFloatOutput,
            AudioPassthroughPolicy passthroughPolicy,
            Function0<Boolean> audioCapabilities
    ) {
        super(context);
        Intrinsics.checkNotNullParameter(audioDelayProcessor, "audioDelayProcessor");
        Intrinsics.checkNotNullParameter(channelMixingProcessor, "channelMixingProcessor");
        this.audioDelayProcessor = audioDelayProcessor;
        this.channelMixingProcessor = channelMixingProcessor;
        this.enableFloatOutput = enableFloatOutput;
        this.passthroughPolicy = passthroughPolicy;
        this.audioCapabilities = audioCapabilities;
    }

    @Override
    protected void buildAudioRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, AudioSink audioSink, Handler handler, AudioRendererEventListener eventOutput, ArrayList<Renderer> out) {
        Intrinsics.checkNotNullParameter(context, "context");
        // One PlayerCallbacks instance serves as the codec selector both for the base class's
        // renderers and for the replacement, in place of the mediaCodecSelector argument, which is
        // not used.
        PlayerCallbacks playerCallbacks = new PlayerCallbacks();
        super.buildAudioRenderers(context, extensionRendererMode, playerCallbacks, enableDecoderFallback, audioSink, handler, eventOutput, out);
        // Find the default audio renderer and replace it
        Iterator iterator = out.iterator();
        // The scan leaves index at the first MediaCodecAudioRenderer, or -1 if there is none; for
        // out = [another renderer, MediaCodecAudioRenderer] it ends at 1.
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (iterator.next() instanceof MediaCodecAudioRenderer) {
                break;
            } else {
                index++;
            }
        }
        // Replacing in place keeps the renderer order the base class chose; any later
        // MediaCodecAudioRenderer stays as it is.
        if (index >= 0) {
            out.set(index, new DolbyAudioRenderer(context, getCodecAdapterFactory(), playerCallbacks, enableDecoderFallback, handler, eventOutput, audioSink, this.audioCapabilities));
        }
    }

    @Override
    protected AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioOutputPlaybackParameters) {
        Intrinsics.checkNotNullParameter(context, "context");
        DefaultAudioSink.Builder audioSinkBuilder = new DefaultAudioSink.Builder(context);
        // Processors run in array order, so channel mixing happens before the delay is applied.
        audioSinkBuilder.setAudioProcessorChain(new DefaultAudioSink.DefaultAudioProcessorChain(
                new AudioProcessor[]{this.channelMixingProcessor, this.audioDelayProcessor}
        ));
        DefaultAudioSink defaultAudioSink = audioSinkBuilder.build();
        AudioPassthroughPolicy audioPassthroughPolicy = this.passthroughPolicy;
        // AUTO returns the plain sink without consulting the policy; every other mode wraps the
        // sink together with the policy in MultiDelegate.
        if (audioPassthroughPolicy.mode == PassthroughMode.AUTO) {
            return defaultAudioSink;
        }
        return new MultiDelegate(defaultAudioSink, audioPassthroughPolicy);
    }

    @Override
    protected void buildVideoRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, Handler handler, VideoRendererEventListener eventOutput, long allowedVideoJoiningTimeMs, ArrayList<Renderer> out) {
        Intrinsics.checkNotNullParameter(context, "context");
        MediaCodecVideoRenderer.Builder videoRendererBuilder = new MediaCodecVideoRenderer.Builder(context);
        videoRendererBuilder.setCodecAdapterFactory(getCodecAdapterFactory());
        // The joining time and dropped-frame count given here are also passed to the extension
        // renderer below, so both video renderers get the same values.
        videoRendererBuilder.setAllowedJoiningTimeMs(DEFAULT_ALLOWED_VIDEO_JOINING_TIME_MS);
        videoRendererBuilder.setEnableDecoderFallback(enableDecoderFallback);
        videoRendererBuilder.setEventHandler(handler);
        videoRendererBuilder.setEventListener(eventOutput);
        videoRendererBuilder.setMaxDroppedFramesToNotify(MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY);
        ExperimentalFfmpegVideoRenderer extensionRenderer = null;
        // Mode OFF never tries the extension renderer. It is also skipped when float output is off.
        if (this.enableFloatOutput && extensionRendererMode != EXTENSION_RENDERER_MODE_OFF) {
            // Exceptions from isAvailable leave available false. Any other Throwable, such as an
            // Error, is caught by the outer block and stored as a failure, which the check below
            // also treats as false.
            boolean available = false;
            Object availableResult;
            try {
                try {
                    available = FfmpegLibrary.isAvailable();
                } catch (Exception unused) {
                }
                availableResult = available;
            } catch (Throwable th) {
                availableResult = ResultKt.createFailure(th);
            }
            Boolean fallback = Boolean.FALSE;
            // availableResult holds either the boolean or a Result.Failure wrapper. The wrapper
            // counts as false.
            if ((Boolean) ((availableResult instanceof Result.Failure) ? fallback : availableResult)) {
                // A failed construction is likewise stored as a failure and leaves
                // extensionRenderer null, so only the MediaCodec renderer is added.
                Object rendererResult;
                try {
                    rendererResult = new ExperimentalFfmpegVideoRenderer(DEFAULT_ALLOWED_VIDEO_JOINING_TIME_MS, handler, eventOutput, MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY);
                } catch (Throwable th2) {
                    rendererResult = ResultKt.createFailure(th2);
                }
                if (!(rendererResult instanceof Result.Failure)) {
                    extensionRenderer = (ExperimentalFfmpegVideoRenderer) rendererResult;
                }
            }
        }
        // Mode PREFER puts the extension renderer first, other modes after the default one
        if (extensionRenderer != null && extensionRendererMode == EXTENSION_RENDERER_MODE_PREFER) {
            out.add(extensionRenderer);
        }
        // The MediaCodec renderer is added in every mode.
        out.add(videoRendererBuilder.build());
        // Excluding PREFER keeps the renderer from being added twice in that mode. In mode OFF
        // extensionRenderer is already null.
        if (extensionRenderer != null && extensionRendererMode != EXTENSION_RENDERER_MODE_OFF && extensionRendererMode != EXTENSION_RENDERER_MODE_PREFER) {
            out.add(extensionRenderer);
        }
    }
}
