package org.moonfin.androidtv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Matroska files written by a run (no media is checked in): `media dovi <path>`, an HEVC track
 * whose samples carry a slice, a Dolby Vision RPU (NAL type 62) and an enhancement-layer unit
 * (type 63); `media ass <path>`, an ASS subtitle track with one event from 300 to 800 ms. Both
 * last 2 s.
 */
final class GeneratedMedia {
    private GeneratedMedia() {
    }

    static void write(String kind, String path) throws IOException {
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        ByteArrayOutputStream cluster = new ByteArrayOutputStream();
        element(cluster, 0xE7, uint(0));
        if (kind.equals("dovi")) {
            // hvcC with 4-byte NAL lengths and no parameter sets.
            byte[] hvcC = new byte[23];
            hvcC[0] = 1;
            hvcC[21] = 3;
            track.write(entry(1, "V_MPEGH/ISO/HEVC", hvcC, element(0xE0, concat(element(0xB0, uint(1920)), element(0xBA, uint(1080))))));
            for (int i = 0; i < 3; i++) {
                byte[] sample = concat(nal(19 << 1, 20), nal(62 << 1, 12), nal(63 << 1, 10));
                element(cluster, 0xA3, block(i * 40, sample));
            }
        } else {
            String header = "[Script Info]\nScriptType: v4.00+\nPlayResX: 1280\nPlayResY: 720\n\n[V4+ Styles]\n"
                    + "Format: Name, Fontname, Fontsize, PrimaryColour, Alignment\nStyle: Default,Arial,40,&H00FFFFFF,2\n\n"
                    + "[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n";
            track.write(entry(0x11, "S_TEXT/ASS", header.getBytes(StandardCharsets.UTF_8), new byte[0]));
            byte[] event = "0,0,Default,,0,0,0,,Hello".getBytes(StandardCharsets.UTF_8);
            element(cluster, 0xA0, concat(element(0xA1, block(300, event)), element(0x9B, uint(500))));
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        element(file, 0x1A45DFA3, concat(element(0x4282, "matroska".getBytes(StandardCharsets.US_ASCII)),
                element(0x4287, uint(4)), element(0x4285, uint(2))));
        byte[] info = concat(element(0x2AD7B1, uint(1000000)), element(0x4489, ByteBuffer.allocate(8).putDouble(2000).array()));
        element(file, 0x18538067, concat(element(0x1549A966, info), element(0x1654AE6B, track.toByteArray()),
                element(0x1F43B675, cluster.toByteArray())));
        Files.write(Paths.get(path), file.toByteArray());
    }

    private static byte[] entry(int type, String codec, byte[] codecPrivate, byte[] more) {
        return element(0xAE, concat(element(0xD7, uint(1)), element(0x73C5, uint(1)), element(0x83, uint(type)),
                element(0x86, codec.getBytes(StandardCharsets.US_ASCII)), element(0x63A2, codecPrivate), more));
    }

    /** One NAL unit with a 4-byte length: its header byte, a second header byte, then filler. */
    private static byte[] nal(int header, int size) {
        ByteBuffer unit = ByteBuffer.allocate(4 + size).putInt(size).put((byte) header).put((byte) 1);
        while (unit.hasRemaining()) {
            unit.put((byte) 0x55);
        }
        return unit.array();
    }

    /** A (Simple)Block of track 1 at timecode ms, a keyframe. */
    private static byte[] block(int timecode, byte[] data) {
        return concat(new byte[]{(byte) 0x81, (byte) (timecode >> 8), (byte) timecode, (byte) 0x80}, data);
    }

    private static byte[] uint(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    private static byte[] element(int id, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        element(out, id, content);
        return out.toByteArray();
    }

    /** The id's own bytes, an 8-byte size, the content. */
    private static void element(ByteArrayOutputStream out, int id, byte[] content) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            if ((id >>> shift) != 0) {
                out.write(id >>> shift);
            }
        }
        out.write(1);
        out.writeBytes(Arrays.copyOfRange(ByteBuffer.allocate(8).putLong(content.length).array(), 1, 8));
        out.writeBytes(content);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }
}
