/*
 * Accepts every frame-release callback and ignores it, for callers that need a listener but no
 * reaction.
 */
package app.media.util;

import android.media.MediaFormat;

import app.media.format.BufferFlags;

public final class NoOpVideoFrameListener implements VideoFrameListener {
    @Override
    public final void onFrameReleased(long presentationTimeUs, long releaseTimeNs, BufferFlags bufferFlags, MediaFormat mediaFormat) {
    }
}
