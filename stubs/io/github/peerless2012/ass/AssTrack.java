// Stand-in for ass-kt's AssTrack (io.github.peerless2012:ass-kt over libass, neither served by
// any registry). It keeps the events of the chunks it is given (start, duration and the event's
// fields as the Matroska block carries them: ReadOrder, Layer, Style, Name, margins, Effect, Text);
// libass is not rebuilt, so nothing parses styles or override tags.
package io.github.peerless2012.ass;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class AssTrack {
    /** {startMs, endMs} of each event, and its text, in the order given. */
    private final List<long[]> times = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();

    public synchronized void readChunk(long start, long duration, byte[] data, int offset, int length) {
        String event = new String(data, offset, length, StandardCharsets.UTF_8);
        String[] fields = event.split(",", 9);
        times.add(new long[]{start, start + duration});
        texts.add(fields[fields.length - 1]);
    }

    /** The texts of the events on screen at timeMs. */
    public synchronized List<String> eventsAt(long timeMs) {
        List<String> on = new ArrayList<>();
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i)[0] <= timeMs && timeMs < times.get(i)[1]) {
                on.add(texts.get(i));
            }
        }
        return on;
    }
}
