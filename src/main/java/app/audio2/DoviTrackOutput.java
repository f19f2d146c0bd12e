package app.audio2;

import androidx.media3.common.C;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards to delegate, but wraps video tracks in a DoviTrackState, one per id.
 */
public final class DoviTrackOutput implements ExtractorOutput {
    public final ExtractorOutput delegate;
    public final StateSupplier config;
    public final DoviRpuReference callback;
    public final Function1 tracer;
    /**
     * Keyed by Integer track id. DoviBlockHandler reads it and DoviExtractor.seek resets its entries.
     */
    public final HashMap tracks;

    public DoviTrackOutput(ExtractorOutput delegate, StateSupplier config, DoviRpuReference callback, Function1 tracer) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
        this.config = config;
        this.callback = callback;
        this.tracer = tracer;
        this.tracks = new HashMap();
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        this.delegate.seekMap(seekMap);
    }

    @Override
    public void endTracks() {
        this.delegate.endTracks();
    }

    @Override
    public TrackOutput track(int id, int type) {
        // delegate.track is called on every request, even when a cached state is returned.
        TrackOutput ext = this.delegate.track(id, type);
        // Only video tracks are wrapped.
        if (type != C.TRACK_TYPE_VIDEO) {
            return ext;
        }
        Integer trackId = id;
        Object state = this.tracks.get(trackId);
        // Only the first request for an id wraps the delegate's track. Later requests return that
        // same state and ignore the newly returned track.
        if (state == null) {
            state = new DoviTrackState(ext, this.config, this.callback, this.tracer);
            this.tracks.put(trackId, state);
        }
        return (TrackOutput) state;
    }
}
