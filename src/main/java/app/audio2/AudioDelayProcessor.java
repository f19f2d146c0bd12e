/*
 * Media3 audio processor that applies a start offset to linear PCM. onConfigure passes PCM formats
 * through unchanged and turns the processor off for any other encoding. onFlush reads paddingMs
 * once and converts it into a byte count of pending silence or pending skip. queueInput uses up
 * those counts across one or more calls: it first drops the skip bytes, then writes the silence
 * ahead of the rest of the input in a single output buffer. onReset clears both counts, and a
 * change to paddingMs takes effect only at the next flush.
 */
package app.audio2;

import java.nio.ByteBuffer;

import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.BaseAudioProcessor;
import androidx.media3.common.util.Util;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shifts audio by paddingMs: a positive value inserts that much silence before the input,
 * a negative value drops that much input.
 */
public final class AudioDelayProcessor extends BaseAudioProcessor {
    /**
     * A new byte array starts zeroed, which is PCM silence; it is copied out in chunks of up to
     * 4096 bytes.
     */
    public final byte[] silenceBuffer = new byte[4096];
    public int pendingSilenceBytes;
    public int pendingSkipBytes;
    /**
     * Volatile so that another thread can set it; onFlush is the only place that reads it.
     */
    public volatile int paddingMs;

    @Override
    public final AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat inputAudioFormat) {
        if (Util.isEncodingLinearPcm(inputAudioFormat.encoding)) {
            return inputAudioFormat;
        }
        // Returning NOT_SET marks the processor as inactive for non-PCM input.
        return AudioProcessor.AudioFormat.NOT_SET;
    }

    @Override
    public final void onFlush(AudioProcessor.StreamMetadata streamMetadata) {
        Intrinsics.checkNotNullParameter(streamMetadata, "streamMetadata");
        this.pendingSkipBytes = 0;
        this.pendingSilenceBytes = 0;
        AudioProcessor.AudioFormat format = this.inputAudioFormat;
        int bytesPerFrame = format.bytesPerFrame;
        int sampleRate = format.sampleRate;
        // Guards an unconfigured format, where zero sizes would produce no meaningful byte count.
        if (bytesPerFrame <= 0 || sampleRate <= 0) {
            return;
        }
        long absPaddingMs = Math.abs(this.paddingMs);
        long clampedBytes = Integer.MAX_VALUE;
        // Dividing by 1000 before multiplying by bytesPerFrame keeps the count on whole frames;
        // for example, 200 ms at 48000 Hz with 4 bytes per frame gives 9600 frames, which is 38400
        // bytes.
        long paddingBytes = (absPaddingMs * sampleRate) / 1000 * bytesPerFrame;
        // Counts above the int range are clamped to Integer.MAX_VALUE.
        if (paddingBytes <= Integer.MAX_VALUE) {
            clampedBytes = paddingBytes;
        }
        int byteCount = (int) clampedBytes;
        // A paddingMs of zero leaves both counts at zero, so input passes through unchanged.
        if (this.paddingMs > 0) {
            this.pendingSilenceBytes = byteCount;
        } else if (this.paddingMs < 0) {
            this.pendingSkipBytes = byteCount;
        }
    }

    @Override
    public final void queueInput(ByteBuffer inputBuffer) {
        int remaining = inputBuffer.remaining();
        int silenceBytes = this.pendingSilenceBytes;
        // An empty buffer with no silence owed produces no output.
        if (remaining <= 0 && silenceBytes <= 0) {
            return;
        }
        int skipBytes = this.pendingSkipBytes;
        // A skip longer than one buffer is spread over later calls, with the remainder kept in
        // pendingSkipBytes.
        if (skipBytes > 0 && inputBuffer.hasRemaining()) {
            int skipped = Math.min(skipBytes, inputBuffer.remaining());
            inputBuffer.position(inputBuffer.position() + skipped);
            this.pendingSkipBytes -= skipped;
        }
        int remainingAfterSkip = inputBuffer.remaining();
        int silenceToWrite = this.pendingSilenceBytes;
        if (remainingAfterSkip > 0 || silenceToWrite > 0) {
            // The buffer is sized for the owed silence plus the input left after skipping.
            ByteBuffer outputBuffer = replaceOutputBuffer(inputBuffer.remaining() + silenceToWrite);
            if (silenceToWrite > 0) {
                while (silenceToWrite > 0) {
                    byte[] silence = this.silenceBuffer;
                    int chunk = Math.min(silenceToWrite, silence.length);
                    outputBuffer.put(silence, 0, chunk);
                    silenceToWrite -= chunk;
                }
                // Silence is written only once per flush.
                this.pendingSilenceBytes = 0;
            }
            if (remainingAfterSkip > 0) {
                outputBuffer.put(inputBuffer);
            }
            // Flips the buffer so the next processor reads from position zero.
            outputBuffer.flip();
        }
    }

    @Override
    public final void onReset() {
        this.pendingSkipBytes = 0;
        this.pendingSilenceBytes = 0;
    }
}
