/*
 * Plays generated Matroska files through the platform-view player and reads its events from the
 * media3 events channel. play writes the file, listens, sets the Dolby Vision mode and the source,
 * then creates view 1. await polls the collected output for a named event. The tests check the
 * doviCompat report in convert mode, its absence in off mode, and that the ASS track's event
 * yields a frame only while it is on.
 */
package org.moonfin.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The platform-view player's extras: the Dolby Vision compatibility chain and ASS subtitles. */
@RunWith(RobolectricTestRunner.class)
public class DoviAssTest {
    private static final String EVENTS = "event " + MainActivity.MEDIA3_EVENTS_CHANNEL + " ";
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final List<String> out = new ArrayList<>();
    /**
     * Every access to out locks it, since the polling helpers read it while driver lines are being
     * added.
     */
    private final AppDriver driver = new AppDriver(line -> {
        synchronized (out) {
            out.add(line);
        }
    });

    /** Writes a generated file of that kind and plays it on a new main view (mode: Dolby Vision mode). */
    private void play(String kind, String mode) throws Exception {
        File file = new File(folder.getRoot(), kind + ".mkv");
        driver.execute("media " + kind + " " + file);
        driver.execute("listen " + MainActivity.MEDIA3_EVENTS_CHANNEL);
        // Mode and source go in before view 1 is created, and the view then plays them.
        driver.execute("call " + MainActivity.MEDIA3_CHANNEL + " setDoviMode {\"mode\":\"" + mode + "\"}");
        driver.execute("call " + MainActivity.MEDIA3_CHANNEL + " setSource {\"url\":\"" + file + "\"}");
        driver.execute("view create " + MainActivity.MEDIA3_VIEW_TYPE + " 1 {}");
    }

    /** Waits (up to 10 s) for the event; returns it. */
    private JSONObject await(String event) throws Exception {
        // 100 polls with a 100 ms wait between them give the 10 s bound; the first line starting
        // with the event's prefix wins, and its JSON part is parsed.
        for (int tries = 0; tries < 100; tries++) {
            synchronized (out) {
                for (String line : out) {
                    if (line.startsWith(EVENTS + "{\"event\":\"" + event + "\"")) {
                        return new JSONObject(line.substring(EVENTS.length()));
                    }
                }
            }
            driver.execute("wait 100");
        }
        throw new AssertionError(event + " not in " + out);
    }

    @Test
    public void convertModeReportsTheFilesUnitsAndTheShimsLoadFailure() throws Exception {
        play("dovi", "convert");
        JSONObject report = await("doviCompat");
        assertEquals("convert", report.getString("requestedMode"));
        // One of each NAL type the generated sample holds: slice 19, RPU 62 and enhancement layer
        // 63.
        assertEquals("19:1,62:1,63:1", report.getString("nalCensus"));
        assertEquals(1, report.getInt("rpusSeen"));
        // The converter can't load: the RPU stays as it was, the enhancement-layer unit goes.
        assertEquals(1, report.getInt("rpusFailed"));
        assertEquals(1, report.getInt("enhancementUnitsDropped"));
        // The dropped unit is 14 bytes: its 4-byte length plus the 10 bytes that nal(63 << 1, 10)
        // writes.
        assertEquals(report.getLong("bytesIn") - 14, report.getLong("bytesOut"));
        assertTrue(report.getString("converterStatus"), report.getString("converterStatus").startsWith("moonfin_dovi shim did not load (no moonfin_dovi"));
    }

    @Test
    public void offModeUsesNoWrapper() throws Exception {
        play("dovi", "off");
        await("completed");
        synchronized (out) {
            // With mode off no doviCompat event may appear at all, checked once playback has
            // completed.
            assertFalse(out.toString(), out.toString().contains("doviCompat"));
        }
    }

    @Test
    public void assEventShowsAFrameOnlyWhileItIsOn() throws Exception {
        play("ass", "off");
        // The event is on from 300 to 800 ms of the 2 s file.
        boolean framed = false;
        boolean clearedAfter = false;
        // Up to 25 polls 100 ms apart (2.5 s, past the end of the 2 s file); the loop stops once a
        // frame has been seen and then gone.
        for (int i = 0; i < 25 && !clearedAfter; i++) {
            driver.execute("wait 100");
            synchronized (out) {
                // Clears out so the contains check below sees only this poll's assview reply.
                out.clear();
            }
            driver.execute("assview");
            boolean frame;
            synchronized (out) {
                frame = out.contains("assview frame 1");
            }
            // Computed before framed is updated, so an empty first poll does not count as cleared;
            // only a frame followed by none does.
            clearedAfter = framed && !frame;
            framed |= frame;
        }
        assertTrue("a frame while the event is on", framed);
        assertTrue("none after it", clearedAfter);
    }
}
