package renderer;

import android.os.Handler;

import adapter.RendererAdapter;

import app.audio2.AudioRenderersFactory;

import app.media.util.m0_2;

import g5.d0_2;
import g5.s1_2;
import g5.x1_2;

import i5.q_2;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import renderer.RendererSettings;

import ve.k_2;
import ve.l;

/**
 * Builds the delegate's renderers and then passes them, with a RendererAdapter over the settings,
 * into the array that is returned.
 */
public final class RendererFactoryWrapper implements x1_2 {
    public final RendererSettings rendererFactory;
    public final AudioRenderersFactory delegate;

    public RendererFactoryWrapper(RendererSettings rendererFactory, AudioRenderersFactory delegate) {
        this.rendererFactory = rendererFactory;
        this.delegate = delegate;
    }

    @Override
    public final s1_2[] a(Handler handler, d0_2 videoOutput, d0_2 audioOutput, d0_2 textOutput, d0_2 metadataOutput) {
        s1_2[] delegateRenderers = delegate.a(handler, videoOutput, audioOutput, textOutput, metadataOutput);
        // Throws if the delegate returns null, naming createRenderers in the message.
        Intrinsics.checkNotNullExpressionValue(delegateRenderers, "createRenderers(...)");
        ArrayList result = k_2.B0(delegateRenderers);
        RendererAdapter adapter = new RendererAdapter(rendererFactory);
        s1_2[] renderers = (s1_2[]) l.e0(adapter, result).toArray(new s1_2[0]);
        return renderers;
    }

    @Override
    public final s1_2 b(s1_2 renderer, Handler handler, m0_2 videoRendererEventListener, q_2 audioRendererEventListener, d0_2 textRendererOutput, d0_2 metadataRendererOutput) {
        // Each listed argument must be non-null or this throws before returning; handler is not
        // checked and may be null.
        Intrinsics.checkNotNullParameter(renderer, "renderer");
        Intrinsics.checkNotNullParameter(videoRendererEventListener, "videoRendererEventListener");
        Intrinsics.checkNotNullParameter(audioRendererEventListener, "audioRendererEventListener");
        Intrinsics.checkNotNullParameter(textRendererOutput, "textRendererOutput");
        Intrinsics.checkNotNullParameter(metadataRendererOutput, "metadataRendererOutput");
        // No secondary renderer is provided.
        return null;
    }
}
