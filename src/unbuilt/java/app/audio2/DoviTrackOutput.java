package app.audio2;

import java.util.HashMap;

/**
 * Forwards to delegate, but wraps type-2 tracks in a DoviTrackState, one per id.
 */
public final class DoviTrackOutput implements e6.s_2 {
    public final e6.s_2 delegate;
    public final StateSupplier config;
    public final DoviRpuReference callback;
    public final a0.d_2 tracer;
    /**
     * Keyed by Integer track id. DoviBlockHandler reads it and DoviExtractor.a resets its entries.
     */
    public final HashMap tracks;

    public DoviTrackOutput(e6.s_2 delegate, StateSupplier config, DoviRpuReference callback, a0.d_2 tracer) {
        kf.m_2.f(delegate, "delegate");
        this.delegate = delegate;
        this.config = config;
        this.callback = callback;
        this.tracer = tracer;
        this.tracks = new HashMap();
    }

    @Override
    public void a(e6.f0_2 seekMap) {
        this.delegate.a(seekMap);
    }

    @Override
    public void c() {
        this.delegate.c();
    }

    @Override
    public e6.n0 m(int id, int type) {
        // delegate.m is called on every request, even when a cached state is returned.
        e6.n0 ext = this.delegate.m(id, type);
        kf.m_2.e(ext, "track(...)");
        // Only tracks of type 2 are wrapped.
        if (type != 2) {
            return ext;
        }
        Integer trackId = id;
        HashMap hashMap = this.tracks;
        Object obj = hashMap.get(trackId);
        // Only the first request for an id wraps the delegate's track. Later requests return that
        // same state and ignore the newly returned track.
        if (obj == null) {
            DoviRpuReference doviRpuReference = this.callback;
            a0.d_2 tracer = this.tracer;
            StateSupplier stateSupplier = this.config;
            obj = new DoviTrackState(ext, stateSupplier, doviRpuReference, tracer);
            hashMap.put(trackId, obj);
        }
        return (e6.n0) obj;
    }
}
