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
    public final boolean enableFloatOutput;
    public final AudioPassthroughPolicy passthroughPolicy;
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
    protected void buildAudioRenderers(Context context, int i, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, AudioSink audioSink, Handler handler, AudioRendererEventListener eventOutput, ArrayList<Renderer> arrayList) {
        Intrinsics.checkNotNullParameter(context, "context");
        // This one PlayerCallbacks instance goes to the parent builder and to the replacement
        // renderer, so both share it. The mediaCodecSelector argument is never used.
        PlayerCallbacks playerCallbacks = new PlayerCallbacks();
        super.buildAudioRenderers(context, i, playerCallbacks, enableDecoderFallback, audioSink, handler, eventOutput, arrayList);
        // Find the default audio renderer and replace it
        Iterator iterator = arrayList.iterator();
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
        if (index >= 0) {
            arrayList.set(index, new DolbyAudioRenderer(context, getCodecAdapterFactory(), playerCallbacks, enableDecoderFallback, handler, eventOutput, audioSink, this.audioCapabilities));
        }
    }

    @Override
    protected AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioOutputPlaybackParameters) {
        Intrinsics.checkNotNullParameter(context, "context");
        DefaultAudioSink.Builder audioSinkBuilder = new DefaultAudioSink.Builder(context);
        // The processors are given in this order: channel mixing, then delay.
        audioSinkBuilder.setAudioProcessorChain(new DefaultAudioSink.DefaultAudioProcessorChain(
                new AudioProcessor[]{this.channelMixingProcessor, this.audioDelayProcessor}
        ));
        DefaultAudioSink defaultAudioSink = audioSinkBuilder.build();
        AudioPassthroughPolicy audioPassthroughPolicy = this.passthroughPolicy;
        // AUTO returns the plain sink. Any other mode wraps the sink and the policy together in a
        // MultiDelegate.
        if (audioPassthroughPolicy.mode == PassthroughMode.AUTO) {
            return defaultAudioSink;
        }
        return new MultiDelegate(defaultAudioSink, audioPassthroughPolicy);
    }

    @Override
    protected void buildVideoRenderers(Context context, int i, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, Handler handler, VideoRendererEventListener eventOutput, long allowedVideoJoiningTimeMs, ArrayList<Renderer> arrayList) {
        Intrinsics.checkNotNullParameter(context, "context");
        MediaCodecVideoRenderer.Builder videoRendererBuilder = new MediaCodecVideoRenderer.Builder(context);
        videoRendererBuilder.setCodecAdapterFactory(getCodecAdapterFactory());
        // The 5000 and 50 given here are also passed to the extension renderer below, so both
        // video renderers get the same values.
        videoRendererBuilder.setAllowedJoiningTimeMs(5000L);
        videoRendererBuilder.setEnableDecoderFallback(enableDecoderFallback);
        videoRendererBuilder.setEventHandler(handler);
        videoRendererBuilder.setEventListener(eventOutput);
        videoRendererBuilder.setMaxDroppedFramesToNotify(50);
        ExperimentalFfmpegVideoRenderer extensionRenderer = null;
        // Mode 0 never tries the extension renderer. It is also skipped when float output is off.
        if (this.enableFloatOutput && i != 0) {
            boolean available = false;
            Object availableResult;
            try {
                try {
                    // An Exception from the check leaves available false. Any other Throwable is
                    // wrapped in availableResult and is also read as false below.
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
                Object rendererResult;
                long j = 5000;
                try {
                    rendererResult = new ExperimentalFfmpegVideoRenderer(j, handler, eventOutput, 50);
                } catch (Throwable th2) {
                    // If construction fails, extensionRenderer stays null and only the default
                    // video renderer is added.
                    rendererResult = ResultKt.createFailure(th2);
                }
                if (!(rendererResult instanceof Result.Failure)) {
                    extensionRenderer = (ExperimentalFfmpegVideoRenderer) rendererResult;
                }
            }
        }
        // Mode 2 puts the extension renderer first, other modes after the default one
        if (extensionRenderer != null && i == 2) {
            arrayList.add(extensionRenderer);
        }
        arrayList.add(videoRendererBuilder.build());
        // Excluding 2 keeps the renderer from being added twice in mode 2. In mode 0
        // extensionRenderer is already null.
        if (extensionRenderer != null && i != 0 && i != 2) {
            arrayList.add(extensionRenderer);
        }
    }
}
