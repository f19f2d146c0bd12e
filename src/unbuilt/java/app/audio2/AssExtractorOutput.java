/*
 * Wraps an ExtractorOutput so that text tracks are routed through a DlnaDiscoveryTask, which is
 * built from the underlying track output, the handler and the sink. Every other track type, along
 * with endTracks and seekMap, goes straight to the delegate.
 */
package app.audio2;

import e6.ExtractorOutput;
import e6.SeekMap;
import e6.TrackOutput;
import kf.Intrinsics;
import ne.RendererSettings;

public final class AssExtractorOutput implements ExtractorOutput {
    public final ExtractorOutput delegate;
    public final RendererSettings assHandler;
    public final LockHolder sink;

    public AssExtractorOutput(ExtractorOutput delegate, RendererSettings assHandler, LockHolder sink) {
        Intrinsics.checkNotNullParameter(assHandler, "assHandler");
        this.delegate = delegate;
        this.assHandler = assHandler;
        this.sink = sink;
    }

    @Override
    public final TrackOutput track(int id, int type) {
        ExtractorOutput output = this.delegate;
        // Track type 3 (text) is wrapped; all other tracks pass through.
        if (type == 3) {
            // Reading the static field forces class initialization of the wrapper.
            Object obj = DlnaDiscoveryTask.Companion;
            // The delegate still creates the track; the wrapper receives it together with the
            // handler and the sink.
            TrackOutput trackOutput = output.track(id, type);
            Intrinsics.checkNotNullExpressionValue(trackOutput, "track(...)");
            return new DlnaDiscoveryTask(trackOutput, this.assHandler, this.sink);
        }
        TrackOutput plainTrackOutput = output.track(id, type);
        // Throws if the delegate returns null instead of a track.
        Intrinsics.checkNotNull(plainTrackOutput);
        return plainTrackOutput;
    }

    @Override
    public final void endTracks() {
        this.delegate.endTracks();
    }

    @Override
    public final void seekMap(SeekMap p0) {
        // A null seek map throws before it reaches the delegate.
        Intrinsics.checkNotNullParameter(p0, "p0");
        this.delegate.seekMap(p0);
    }
}
