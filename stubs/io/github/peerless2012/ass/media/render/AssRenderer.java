// Stand-in for ass-media's AssRenderer (io.github.peerless2012:ass-media, not served by any
// registry): a renderer with no samples that ticks the handler with each render position (media
// time, in ns) through the requestRenderCallback the app's AssView sets.
package io.github.peerless2012.ass.media.render;

import androidx.media3.exoplayer.NoSampleRenderer;

import io.github.peerless2012.ass.media.AssHandler;

import kotlin.jvm.functions.Function1;

public final class AssRenderer extends NoSampleRenderer {
    private final AssHandler assHandler;
    private long offsetUs;

    public AssRenderer(AssHandler assHandler) {
        this.assHandler = assHandler;
    }

    @Override
    public String getName() {
        return "AssRenderer";
    }

    @Override
    protected void onRendererOffsetChanged(long offsetUs) {
        this.offsetUs = offsetUs;
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
        Function1 callback = assHandler.requestRenderCallback;
        if (callback != null) {
            callback.invoke((positionUs - offsetUs) * 1000L);
        }
    }
}
