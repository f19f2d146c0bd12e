package app.audio2;

import androidx.media3.common.C;
import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.TrackOutput;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import kotlin.jvm.functions.Function1;

/**
 * One video track of DoviTrackOutput, with its counters. For an HEVC or Dolby Vision track whose
 * mode (the config's, read when the format comes) is not OFF, each sample is held until its
 * metadata, its Annex-B NAL units counted by type, and in CONVERT the enhancement-layer units
 * (type 63) dropped and each RPU (type 62, in-band or held from a BlockAdditional) converted
 * with the converter; an RPU that doesn't convert is kept as it was. The first sample after a
 * start or a seek sends a DoviCompatReport to the tracker. Other tracks pass through untouched.
 */
public final class DoviTrackState implements TrackOutput {
    public final TrackOutput delegate;
    public final StateSupplier config;
    public final DoviRpuReference converter;
    public final Function1 tracker;

    public boolean enabled;
    public DoviMode mode = DoviMode.OFF;
    /** A mode for this track in place of the requested one; none is set by default. */
    public DoviMode modeOverride;
    public int blockAdditionalCount;
    /** The last RPU read from a BlockAdditional, rpuLength bytes of it (0: none held). */
    public byte[] rpuBuffer = new byte[0];
    public int rpuLength;
    public int sampleCount;
    public long lastTimeUs;

    private String sourceCodecs = "";
    private String formatSummary = "";
    private String rpuSource = "none";
    private String sampleLayout = "none";
    private int samplesFiltered;
    private int rpusSeen;
    private int rpusConverted;
    private int rpusDropped;
    private int rpusFailed;
    private int enhancementUnitsDropped;
    private long bytesIn;
    private long bytesOut;
    private final TreeMap<Integer, Integer> nalCensus = new TreeMap<>();
    private byte[] pending = new byte[0];
    private int pendingLength;

    public DoviTrackState(TrackOutput delegate, StateSupplier config, DoviRpuReference converter, Function1 tracker) {
        this.delegate = delegate;
        this.config = config;
        this.converter = converter;
        this.tracker = tracker;
    }

    @Override
    public void format(Format format) {
        mode = (DoviMode) config.invoke();
        enabled = mode != DoviMode.OFF && (MimeTypes.VIDEO_H265.equals(format.sampleMimeType) || MimeTypes.VIDEO_DOLBY_VISION.equals(format.sampleMimeType));
        sourceCodecs = format.codecs != null ? format.codecs : String.valueOf(format.sampleMimeType);
        formatSummary = format.sampleMimeType + " " + format.width + "x" + format.height;
        delegate.format(format);
    }

    @Override
    public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
        if (!enabled) {
            return delegate.sampleData(input, length, allowEndOfInput, sampleDataPart);
        }
        pending = Arrays.copyOf(pending, Math.max(pending.length, pendingLength + length));
        int read = input.read(pending, pendingLength, length);
        if (read == C.RESULT_END_OF_INPUT) {
            if (allowEndOfInput) {
                return C.RESULT_END_OF_INPUT;
            }
            throw new EOFException();
        }
        pendingLength += read;
        return read;
    }

    @Override
    public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
        if (!enabled) {
            delegate.sampleData(data, length, sampleDataPart);
            return;
        }
        pending = Arrays.copyOf(pending, Math.max(pending.length, pendingLength + length));
        data.readBytes(pending, pendingLength, length);
        pendingLength += length;
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
        if (!enabled) {
            delegate.sampleMetadata(timeUs, flags, size, offset, cryptoData);
            return;
        }
        int start = pendingLength - offset - size;
        byte[] out = filter(start, size);
        delegate.sampleData(new ParsableByteArray(out), out.length);
        delegate.sampleMetadata(timeUs, flags, out.length, 0, cryptoData);
        // Bytes of the next sample already written stay held.
        System.arraycopy(pending, start + size, pending, 0, offset);
        pendingLength = offset;
        bytesIn += size;
        bytesOut += out.length;
        sampleCount++;
        lastTimeUs = timeUs;
        if (sampleCount == 1) {
            tracker.invoke(report("firstSample"));
        }
    }

    /** The sample in pending[start, start + size) with its units filtered by the applied mode. */
    private byte[] filter(int start, int size) {
        int end = start + size;
        boolean annexB = size > 3 && pending[start] == 0 && pending[start + 1] == 0 && (pending[start + 2] == 1 || pending[start + 2] == 0 && pending[start + 3] == 1);
        sampleLayout = annexB ? "annexb" : "unknown";
        if (!annexB) {
            return Arrays.copyOfRange(pending, start, end);
        }
        boolean convert = (modeOverride == null ? mode : modeOverride) == DoviMode.CONVERT;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        boolean changed = false;
        int unitStart = start;
        while (unitStart < end) {
            // The unit runs from its start code to the next start code (or the sample's end).
            int payload = unitStart + (pending[unitStart + 2] == 1 ? 3 : 4);
            int next = payload;
            while (next < end && !(next + 2 < end && pending[next] == 0 && pending[next + 1] == 0 && (pending[next + 2] == 1 || next + 3 < end && pending[next + 2] == 0 && pending[next + 3] == 1))) {
                next++;
            }
            int type = payload < end ? pending[payload] >> 1 & 0x3f : -1;
            nalCensus.merge(type, 1, Integer::sum);
            if (convert && type == 63) {
                enhancementUnitsDropped++;
                changed = true;
            } else if (convert && type == 62) {
                rpusSeen++;
                rpuSource = "inband";
                if (rpuLength > 0) {
                    // The BlockAdditional's RPU stands for this sample's.
                    rpusDropped++;
                    changed = true;
                } else {
                    changed |= writeRpu(out, pending, unitStart, payload, next);
                }
            } else {
                out.write(pending, unitStart, next - unitStart);
            }
            unitStart = next;
        }
        if (convert && rpuLength > 0) {
            rpusSeen++;
            rpuSource = "blockAdditional";
            byte[] unit = new byte[4 + rpuLength];
            unit[3] = 1;
            System.arraycopy(rpuBuffer, 0, unit, 4, rpuLength);
            writeRpu(out, unit, 0, 4, unit.length);
            rpuLength = 0;
            changed = true;
        }
        if (changed) {
            samplesFiltered++;
        }
        return out.toByteArray();
    }

    /** Writes the RPU unit data[unitStart, end) converted, or as it was; true when converted. */
    private boolean writeRpu(ByteArrayOutputStream out, byte[] data, int unitStart, int payload, int end) {
        byte[] converted = (byte[]) converter.invoke(data, payload, end - payload);
        if (converted == null) {
            rpusFailed++;
            out.write(data, unitStart, end - unitStart);
            return false;
        }
        rpusConverted++;
        out.write(data, unitStart, payload - unitStart);
        out.write(converted, 0, converted.length);
        return true;
    }

    private DoviCompatReport report(String reason) {
        StringBuilder census = new StringBuilder();
        for (Map.Entry<Integer, Integer> entry : nalCensus.entrySet()) {
            census.append(census.length() == 0 ? "" : ",").append(entry.getKey()).append(':').append(entry.getValue());
        }
        return new DoviCompatReport(reason, mode, modeOverride != null ? modeOverride : mode, sourceCodecs, rpuSource,
                samplesFiltered, rpusSeen, rpusConverted, rpusDropped, rpusFailed, enhancementUnitsDropped, blockAdditionalCount,
                census.toString(), sampleLayout, bytesIn, bytesOut, formatSummary, "lastTimeUs=" + lastTimeUs);
    }
}
