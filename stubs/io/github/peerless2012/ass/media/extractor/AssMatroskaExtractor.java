// Stand-in for ass-media's AssMatroskaExtractor (io.github.peerless2012:ass-media, not served by
// any registry). Media3's Matroska extractor reads the file;
// the SSA samples of its text tracks go to an ASS track the handler creates (start, duration and
// the event's fields) in place of the player's cues, as ass-media draws them itself; other text
// tracks are turned into cues as Media3 does. The app's hook
// blockAdditionalListener is kept for DoviExtractor to set; Media3's Matroska reader keeps
// BlockAdditional data to itself, so nothing calls it here.
package io.github.peerless2012.ass.media.extractor;

import androidx.media3.common.C;
import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.text.SubtitleTranscodingExtractorOutput;

import io.github.peerless2012.ass.AssTrack;
import io.github.peerless2012.ass.media.AssHandler;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import kotlin.jvm.functions.Function4;

public final class AssMatroskaExtractor implements Extractor {
    private final MatroskaExtractor delegate = new MatroskaExtractor(MatroskaExtractor.FLAG_EMIT_RAW_SUBTITLE_DATA);
    private final SubtitleParser.Factory subtitleParserFactory;
    private final AssHandler assHandler;
    /** (track number, BlockAddID type, data, size) of a BlockAdditional. */
    public Function4 blockAdditionalListener;

    public AssMatroskaExtractor(SubtitleParser.Factory subtitleParserFactory, AssHandler assHandler) {
        this.subtitleParserFactory = subtitleParserFactory;
        this.assHandler = assHandler;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return delegate.sniff(input);
    }

    @Override
    public void init(ExtractorOutput output) {
        ExtractorOutput cues = new SubtitleTranscodingExtractorOutput(output, subtitleParserFactory);
        delegate.init(new ExtractorOutput() {
            @Override
            public TrackOutput track(int id, int type) {
                TrackOutput track = cues.track(id, type);
                return type == C.TRACK_TYPE_TEXT ? new AssTrackOutput(track) : track;
            }

            @Override
            public void endTracks() {
                cues.endTracks();
            }

            @Override
            public void seekMap(SeekMap seekMap) {
                cues.seekMap(seekMap);
            }
        });
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return delegate.read(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        delegate.seek(position, timeUs);
    }

    @Override
    public void release() {
        delegate.release();
    }

    /** Hands each SSA sample to the handler's track; passes the samples of other formats on. */
    private final class AssTrackOutput implements TrackOutput {
        private final TrackOutput output;
        private AssTrack assTrack;
        private byte[] pending = new byte[0];
        private int pendingLength;

        AssTrackOutput(TrackOutput output) {
            this.output = output;
        }

        @Override
        public void format(Format format) {
            if (MimeTypes.TEXT_SSA.equals(format.sampleMimeType)) {
                assTrack = assHandler.createTrack(format);
            }
            output.format(format);
        }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
            pending = Arrays.copyOf(pending, Math.max(pending.length, pendingLength + length));
            int read = input.read(pending, pendingLength, length);
            if (read == C.RESULT_END_OF_INPUT) {
                if (allowEndOfInput) {
                    return C.RESULT_END_OF_INPUT;
                }
                throw new EOFException();
            }
            ParsableByteArray data = new ParsableByteArray(pending, pendingLength + read);
            data.setPosition(pendingLength);
            if (assTrack == null) {
                output.sampleData(data, read, sampleDataPart);
            }
            pendingLength += read;
            return read;
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
            pending = Arrays.copyOf(pending, Math.max(pending.length, pendingLength + length));
            System.arraycopy(data.getData(), data.getPosition(), pending, pendingLength, length);
            pendingLength += length;
            if (assTrack == null) {
                output.sampleData(data, length, sampleDataPart);
            } else {
                data.skipBytes(length);
            }
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            int start = pendingLength - offset - size;
            if (assTrack != null) {
                // "Dialogue: 0:00:00:00,<h:mm:ss:cc duration>," then the event's fields.
                String sample = new String(pending, start, size, StandardCharsets.UTF_8);
                int first = sample.indexOf(',');
                int second = sample.indexOf(',', first + 1);
                String[] end = sample.substring(first + 1, second).split(":");
                long durationMs = ((Long.parseLong(end[0]) * 60 + Long.parseLong(end[1])) * 60 + Long.parseLong(end[2])) * 1000
                        + Long.parseLong(end[3]) * 10;
                int fields = sample.substring(0, second + 1).getBytes(StandardCharsets.UTF_8).length;
                assTrack.readChunk(timeUs / 1000, durationMs, pending, start + fields, size - fields);
            }
            System.arraycopy(pending, start + size, pending, 0, offset);
            pendingLength = offset;
            if (assTrack == null) {
                output.sampleMetadata(timeUs, flags, size, offset, cryptoData);
            }
        }
    }
}
