package app.audio2;

import java.io.IOException;
import java.util.List;

/**
 * Delegates every call unchanged except f, where a DoviTrackOutput is placed between the delegate
 * and the real output.
 */
public final class DoviExtractor implements e6.p_2 {
    public final DoviRpuReference listener;
    public final a0.d_2 tracker;
    public final e6.p_2 delegate;
    public final StateSupplier config;
    public final e6.p_2 delegateRef;
    public DoviTrackOutput output;

    public DoviExtractor(e6.p_2 delegate, StateSupplier config, DoviRpuReference listener, a0.d_2 tracker) {
        kf.m_2.f(delegate, "delegate");
        this.delegate = delegate;
        this.delegateRef = delegate;
        this.config = config;
        this.listener = listener;
        this.tracker = tracker;
    }

    @Override
    public void a(long position, long timeUs) {
        DoviTrackOutput doviTrackOutput = this.output;
        if (doviTrackOutput != null) {
            for (Object value : doviTrackOutput.tracks.values()) {
                kf.m_2.e(value, "next(...)");
                DoviTrackState doviTrackState = (DoviTrackState) value;
                doviTrackState.sampleCount = 0;
                doviTrackState.rpuLength = 0;
                doviTrackState.lastTimeUs = 0L;
            }
        }
        this.delegate.a(position, timeUs);
    }

    @Override
    public e6.p_2 b() {
        return this.delegate.b();
    }

    @Override
    public boolean c(e6.q_2 input) throws IOException {
        return this.delegate.c(input);
    }

    @Override
    public List d() {
        return this.delegate.d();
    }

    @Override
    public int e(e6.q_2 input, e6.u_2 positionHolder) throws IOException, IllegalAccessException {
        return this.delegate.e(input, positionHolder);
    }

    /**
     * Every call builds a fresh DoviTrackOutput and replaces the previous one.
     */
    @Override
    public void f(e6.s_2 output2) {
        kf.m_2.f(output2, "output");
        DoviRpuReference doviRpuReference = this.listener;
        a0.d_2 callback = this.tracker;
        StateSupplier stateSupplier = this.config;
        DoviTrackOutput $this$apply = new DoviTrackOutput(output2, stateSupplier, doviRpuReference, callback);
        this.output = $this$apply;
        e6.p_2 delegateRef = this.delegateRef;
        // Block additions are hooked only when the delegate is a LockHolder. Any other delegate
        // never reaches DoviBlockHandler.
        LockHolder lockHolder = delegateRef instanceof LockHolder ? (LockHolder) delegateRef : null;

        if (lockHolder != null) {
            // Arity 4 matches the handler's parameters: track id, block type, data and size.
            DoviBlockHandler handler = new DoviBlockHandler(4, $this$apply, DoviTrackOutput.class, "onDoviBlockAdditional", "onDoviBlockAdditional(II[BI)V", 0, 0);

            lockHolder.blockAdditionalListener = handler;
        }
        // The handler is attached before the delegate receives the output.
        this.delegate.f($this$apply);
    }

    @Override
    public void release() {
        this.delegate.release();
    }
}
