package app.audio2;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;

import pa.MultiDelegate;

/**
 * Swaps the first i5.u0_2 audio renderer for a DolbyAudioRenderer, builds the sink with two
 * processors and an optional passthrough policy, and may add an extension video renderer.
 */
public final class AudioRenderersFactory extends g5.i_2 {
    public final AudioDelayProcessor audioDelayProcessor;
    public final y4.m_2 channelMixingProcessor;
    public final boolean enableFloatOutput;
    public final AudioPassthroughPolicy passthroughPolicy;
    public final a0.r0_2 audioCapabilities;

    public AudioRenderersFactory(
            Context context,
            AudioDelayProcessor audioDelayProcessor,
            y4.m_2 channelMixingProcessor,
            boolean enableFloatOutput,
            AudioPassthroughPolicy passthroughPolicy,
            a0.r0_2 audioCapabilities
    ) {
        super(context);
        kf.m_2.f(audioDelayProcessor, "audioDelayProcessor");
        kf.m_2.f(channelMixingProcessor, "channelMixingProcessor");
        this.audioDelayProcessor = audioDelayProcessor;
        this.channelMixingProcessor = channelMixingProcessor;
        this.enableFloatOutput = enableFloatOutput;
        this.passthroughPolicy = passthroughPolicy;
        this.audioCapabilities = audioCapabilities;
    }

    @Override // g5.i_2
    public void c(Context context, int i, p5.s_2 mediaCodecSelector, boolean enableDecoderFallback, i5.x_2 audioSink, Handler handler, g5.d0_2 eventOutput, ArrayList arrayList) {
        kf.m_2.f(context, "context");
        // This one PlayerCallbacks instance goes to the parent builder and to the replacement
        // renderer, so both share it. The mediaCodecSelector argument is never used.
        PlayerCallbacks playerCallbacks = new PlayerCallbacks();
        super.c(context, i, playerCallbacks, enableDecoderFallback, audioSink, handler, eventOutput, arrayList);
        // Find the default audio renderer and replace it
        Iterator iterator = arrayList.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (iterator.next() instanceof i5.u0_2) {
                break;
            } else {
                index++;
            }
        }
        if (index >= 0) {
            arrayList.set(index, new DolbyAudioRenderer(context, this.b, playerCallbacks, enableDecoderFallback, handler, eventOutput, audioSink, this.audioCapabilities));
        }
    }

    @Override // g5.i_2
    public i5.x_2 d(Context context) {
        kf.m_2.f(context, "context");
        i5.n0 audioSinkBuilder = new i5.n0(context);
        // The processors are given in this order: channel mixing, then delay.
        audioSinkBuilder.c = new a1.q_2(
                new y4.k_2[]{this.channelMixingProcessor, this.audioDelayProcessor}
        );
        i5.r0_2 defaultAudioSink = audioSinkBuilder.a();
        AudioPassthroughPolicy audioPassthroughPolicy = this.passthroughPolicy;
        // AUTO returns the plain sink. Any other mode wraps the sink and the policy together in a
        // MultiDelegate.
        if (audioPassthroughPolicy.mode == PassthroughMode.AUTO) {
            return defaultAudioSink;
        }
        return new MultiDelegate(defaultAudioSink, audioPassthroughPolicy);
    }

    @Override // g5.i_2
    public void e(Context context, int i, boolean enableDecoderFallback, Handler handler, g5.d0_2 eventOutput, ArrayList arrayList) {
        kf.m_2.f(context, "context");
        c6.k_2 videoRendererBuilder = new c6.k_2(context);
        videoRendererBuilder.c = this.b;
        // The 5000 and 50 given here are also passed to the extension renderer below, so both
        // video renderers get the same values.
        videoRendererBuilder.d = 5000L;
        videoRendererBuilder.e = enableDecoderFallback;
        videoRendererBuilder.f = handler;
        videoRendererBuilder.g = eventOutput;
        videoRendererBuilder.h = 50;
        e5.d_2 extensionRenderer = null;
        // Mode 0 never tries the extension renderer. It is also skipped when float output is off.
        if (this.enableFloatOutput && i != 0) {
            boolean available = false;
            Object availableResult;
            try {
                try {
                    // An Exception from the check leaves available false. Any other Throwable is
                    // wrapped in availableResult and is also read as false below.
                    available = e5.c_2.a.a();
                } catch (Exception unused) {
                }
                availableResult = available;
            } catch (Throwable th) {
                availableResult = q8.a_2.j(th);
            }
            Boolean fallback = Boolean.FALSE;
            // availableResult holds either the boolean or a ue.j_2 failure wrapper. The wrapper
            // counts as false.
            if ((Boolean) ((availableResult instanceof ue.j_2) ? fallback : availableResult)) {
                Object rendererResult;
                long j = 5000;
                try {
                    rendererResult = new e5.d_2(j, handler, eventOutput, 50);
                } catch (Throwable th2) {
                    // If construction fails, extensionRenderer stays null and only the default
                    // video renderer is added.
                    rendererResult = q8.a_2.j(th2);
                }
                if (!(rendererResult instanceof ue.j_2)) {
                    extensionRenderer = (e5.d_2) rendererResult;
                }
            }
        }
        // Mode 2 puts the extension renderer first, other modes after the default one
        if (extensionRenderer != null && i == 2) {
            arrayList.add(extensionRenderer);
        }
        arrayList.add(videoRendererBuilder.a());
        // Excluding 2 keeps the renderer from being added twice in mode 2. In mode 0
        // extensionRenderer is already null.
        if (extensionRenderer != null && i != 0 && i != 2) {
            arrayList.add(extensionRenderer);
        }
    }
}
