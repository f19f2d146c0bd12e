/*
 * Wraps another renderers factory so the player gets every renderer the delegate builds, plus one
 * subtitle renderer tied to the shared AssHandler. The player's handler and output listeners are
 * forwarded to the delegate unchanged. The extra renderer is appended after the delegate's
 * renderers, so their order is kept and the AssRenderer always sits last.
 */
package renderer;

import android.os.Handler;

import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.metadata.MetadataOutput;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import app.audio2.AudioRenderersFactory;

import io.github.peerless2012.ass.media.AssHandler;
import io.github.peerless2012.ass.media.render.AssRenderer;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the delegate's renderers and then passes them, with an AssRenderer over the handler,
 * into the array that is returned.
 */
public final class RendererFactoryWrapper implements RenderersFactory {
    /**
     * Shared by every AssRenderer this factory creates, so each call to createRenderers yields a
     * new renderer over the same handler.
     */
    public final AssHandler assHandler;
    public final AudioRenderersFactory delegate;

    public RendererFactoryWrapper(AssHandler assHandler, AudioRenderersFactory delegate) {
        this.assHandler = assHandler;
        this.delegate = delegate;
    }

    @Override
    public final Renderer[] createRenderers(Handler handler, VideoRendererEventListener videoOutput, AudioRendererEventListener audioOutput, TextOutput textOutput, MetadataOutput metadataOutput) {
        // The delegate receives exactly the listeners the player supplied.
        Renderer[] delegateRenderers = delegate.createRenderers(handler, videoOutput, audioOutput, textOutput, metadataOutput);
        Intrinsics.checkNotNullExpressionValue(delegateRenderers, "createRenderers(...)");
        ArrayList result = new ArrayList(Arrays.asList(delegateRenderers));
        AssRenderer assRenderer = new AssRenderer(assHandler);
        // Example: three delegate renderers give a four-element array with the AssRenderer at
        // index 3.
        return (Renderer[]) CollectionsKt.plus(result, assRenderer).toArray(new Renderer[0]);
    }

    @Override
    public final Renderer createSecondaryRenderer(Renderer renderer, Handler handler, VideoRendererEventListener videoRendererEventListener, AudioRendererEventListener audioRendererEventListener, TextOutput textRendererOutput, MetadataOutput metadataRendererOutput) {
        // Each null argument throws before anything is returned; the handler alone is not checked,
        // so it may be null.
        Intrinsics.checkNotNullParameter(renderer, "renderer");
        Intrinsics.checkNotNullParameter(videoRendererEventListener, "videoRendererEventListener");
        Intrinsics.checkNotNullParameter(audioRendererEventListener, "audioRendererEventListener");
        Intrinsics.checkNotNullParameter(textRendererOutput, "textRendererOutput");
        Intrinsics.checkNotNullParameter(metadataRendererOutput, "metadataRendererOutput");
        // No secondary renderer is provided.
        return null;
    }
}
