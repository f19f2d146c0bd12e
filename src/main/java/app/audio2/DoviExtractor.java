/*
 * Wraps another media3 Extractor so that its track output passes through a DoviTrackOutput. init
 * builds that wrapper around the given output and hooks a DoviBlockHandler when the delegate is an
 * AssMatroskaExtractor. Only then does it initialize the delegate with the wrapper, so every track
 * the delegate creates goes through DoviTrackOutput.track. seek clears the per-track playback
 * fields before forwarding, and all other calls go straight to the delegate.
 */
package app.audio2;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;

import io.github.peerless2012.ass.media.extractor.AssMatroskaExtractor;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Delegates every call unchanged except init, where a DoviTrackOutput is placed between the delegate
 * and the real output.
 */
public final class DoviExtractor implements Extractor {
    public final DoviRpuReference listener;
    public final Function1 tracker;
    public final Extractor delegate;
    public final StateSupplier config;
    /**
     * Same object as delegate; only this copy is type-checked in init.
     */
    public final Extractor delegateRef;
    /**
     * Null until init, so a seek before init only forwards to the delegate.
     */
    public DoviTrackOutput output;

    /**
     * Only delegate is null-checked; config, listener and tracker are handed to DoviTrackOutput as
     * given.
     */
    public DoviExtractor(Extractor delegate, StateSupplier config, DoviRpuReference listener, Function1 tracker) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
        this.delegateRef = delegate;
        this.config = config;
        this.listener = listener;
        this.tracker = tracker;
    }

    @Override
    public void seek(long position, long timeUs) {
        // sampleCount, rpuLength and lastTimeUs are cleared before the delegate seeks. rpuBuffer
        // keeps its array, with an rpuLength of 0 marking it empty.
        DoviTrackOutput doviTrackOutput = this.output;
        if (doviTrackOutput != null) {
            for (Object value : doviTrackOutput.tracks.values()) {
                DoviTrackState doviTrackState = (DoviTrackState) value;
                doviTrackState.sampleCount = 0;
                doviTrackState.rpuLength = 0;
                doviTrackState.lastTimeUs = 0L;
            }
        }
        this.delegate.seek(position, timeUs);
    }

    @Override
    public Extractor getUnderlyingImplementation() {
        return this.delegate.getUnderlyingImplementation();
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return this.delegate.sniff(input);
    }

    @Override
    public List getSniffFailureDetails() {
        return this.delegate.getSniffFailureDetails();
    }

    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        return this.delegate.read(input, positionHolder);
    }

    @Override
    public void init(ExtractorOutput output) {
        Intrinsics.checkNotNullParameter(output, "output");
        // Each init makes a new wrapper with an empty tracks map, dropping the states from any
        // earlier init.
        DoviTrackOutput trackOutput = new DoviTrackOutput(output, this.config, this.listener, this.tracker);
        this.output = trackOutput;
        Extractor delegateRef = this.delegateRef;
        // Block additions are hooked only when the delegate is ass-media's Matroska extractor. Any other delegate
        // never reaches DoviBlockHandler.
        AssMatroskaExtractor assExtractor = delegateRef instanceof AssMatroskaExtractor ? (AssMatroskaExtractor) delegateRef : null;

        if (assExtractor != null) {
            // Arity 4 matches DoviBlockHandler's four-argument invoke. The assignment replaces any
            // listener set earlier.
            assExtractor.blockAdditionalListener = new DoviBlockHandler(4, trackOutput, DoviTrackOutput.class, "onDoviBlockAdditional", "onDoviBlockAdditional(II[BI)V", 0);
        }
        this.delegate.init(trackOutput);
    }

    @Override
    public void release() {
        this.delegate.release();
    }
}
