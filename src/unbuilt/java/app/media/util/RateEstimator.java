/*
 * Estimates position change per unit of timestamp change, clamps it to the range from 0 to an
 * upper bound, and keeps an exponentially smoothed value. update feeds samples. setRange replaces
 * the bound and resets, so the next rate starts from the new bound.
 */
package app.media.util;

import android.util.Range;

import app.util.Assertions;

public final class RateEstimator {
    public Range<Double> range = new Range<>(Double.valueOf(0.0d), Double.valueOf(1.0d / 1.0f));
    public double smoothedRate = ((Number) this.range.getUpper()).doubleValue();
    // -9223372036854775807L marks an unset value
    public long lastTimestamp = -9223372036854775807L;
    public long lastPosition = -9223372036854775807L;

    public final void update(long timestamp, long position) {
        Assertions.checkArgument(timestamp != -9223372036854775807L);
        Assertions.checkArgument(position != -9223372036854775807L);
        // The first sample after construction or reset, or a repeated timestamp, uses the upper
        // bound instead of dividing.
        double rate = (timestamp == this.lastTimestamp || this.lastTimestamp == -9223372036854775807L || this.lastPosition == -9223372036854775807L) ? ((Number) this.range.getUpper()).doubleValue() : (double) (position - this.lastPosition) / (timestamp - this.lastTimestamp);
        Comparable upper = this.range.getUpper();
        Comparable lower = this.range.getLower();
        // Exponential smoothing of the clamped rate
        this.smoothedRate = (Math.max(Math.min(rate, ((Number) upper).doubleValue()), ((Number) lower).doubleValue()) * 0.20000000298023224d) + (this.smoothedRate * 0.800000011920929d);
        this.lastTimestamp = timestamp;
        this.lastPosition = position;
    }

    public final void reset() {
        this.smoothedRate = ((Number) this.range.getUpper()).doubleValue();
        this.lastTimestamp = -9223372036854775807L;
        this.lastPosition = -9223372036854775807L;
    }

    public final void setRange(float upperRate) {
        Assertions.checkArgument(upperRate > 0.0f);
        // The upper bound is the reciprocal, so upperRate 2 gives 0.5.
        this.range = new Range<>(Double.valueOf(0.0d), Double.valueOf(1.0d / upperRate));
        reset();
    }
}
