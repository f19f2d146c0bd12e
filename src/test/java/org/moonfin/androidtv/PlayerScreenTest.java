/*
 * Runs a generated WAV in a media3 platform view together with Media3PlayerActivity, and checks
 * the screen and the media session against the playing view. playing writes a 20 s tone, pushes
 * metadata, sets the source, creates main view 1 and listens for events. screen reads the latest
 * screen line, and actions keeps only the activityAction events.
 */
package org.moonfin.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player screen and the player view together. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final List<String> out = new ArrayList<>();
    /**
     * Every access to out locks it, as the polling loops read it while lines are being added.
     */
    private final AppDriver driver = new AppDriver(line -> {
        synchronized (out) {
            out.add(line);
        }
    });

    /** A generated WAV playing in a main view, with the metadata Dart pushed. */
    private void playing(String metadata) throws Exception {
        File wav = new File(folder.getRoot(), "tone.wav");
        driver.execute("wav " + wav + " 20000");
        driver.execute("call " + MainActivity.MEDIA3_CHANNEL + " updateState {\"metadata\":" + metadata + "}");
        driver.execute("call " + MainActivity.MEDIA3_CHANNEL + " setSource {\"url\":\"" + wav + "\"}");
        driver.execute("view create " + MainActivity.MEDIA3_VIEW_TYPE + " 1 {}");
        driver.execute("listen " + MainActivity.MEDIA3_EVENTS_CHANNEL);
    }

    private String screen() throws Exception {
        driver.execute("screen");
        synchronized (out) {
            return out.get(out.size() - 1);
        }
    }

    private List<String> actions() {
        synchronized (out) {
            return out.stream().filter(line -> line.contains("activityAction")).toList();
        }
    }

    @Test
    public void screenFollowsThePlayingView() throws Exception {
        driver.execute("call " + MainActivity.NATIVE_VIDEO_CHANNEL + " start null");
        playing("{\"topTitle\":\"Tone\"}");
        // The position text follows the player as it plays (bounded wait: 10 s).
        String moved = "screen \\[\"Tone\",\"0:(0[1-9]|[1-2]\\d) \\\\/ 0:20\",.*";
        String screen = screen();
        // 50 tries with 200 ms waits give the 10 s bound; the screen is re-read after each wait.
        for (int tries = 0; tries < 50 && !screen.matches(moved); tries++) {
            driver.execute("wait 200");
            screen = screen();
        }
        assertTrue(screen, screen.matches(moved));
        driver.execute("click Audio");
        // The Audio menu lists the player's track as Track 1.
        assertTrue(screen(), screen().contains("\"Track 1\""));
    }

    @Test
    public void mediaSessionNextAndPreviousGoToDartOnlyWhereTheMetadataAllows() throws Exception {
        playing("{\"hasNext\":true}");
        // Only hasNext is set, so next reaches Dart and previous is dropped.
        driver.execute("session next");
        driver.execute("session previous");
        // This push carries only hasPrevious, and the expected list shows that hasNext no longer
        // holds: the next sent after it is dropped.
        driver.execute("call " + MainActivity.MEDIA3_CHANNEL + " updateState {\"metadata\":{\"hasPrevious\":true}}");
        driver.execute("session next");
        driver.execute("session previous");
        String event = "event " + MainActivity.MEDIA3_EVENTS_CHANNEL + " {\"event\":\"activityAction\",\"action\":";
        assertEquals(List.of(event + "\"next\"}", event + "\"previous\"}"), actions());
    }

    @Test
    public void pictureInPictureActionsReachDart() throws Exception {
        driver.execute("call " + MainActivity.NATIVE_VIDEO_CHANNEL + " start null");
        driver.execute("home");
        out.clear();
        driver.execute("broadcast org.moonfin.androidtv.ACTION_PIP_PREVIOUS");
        driver.execute("broadcast org.moonfin.androidtv.ACTION_PIP_PLAY_PAUSE");
        driver.execute("broadcast org.moonfin.androidtv.ACTION_PIP_NEXT");
        // Previous and next arrive as media3 channel calls, while play/pause arrives as
        // onPiPAction on the system channel.
        assertEquals(List.of("invoke " + MainActivity.MEDIA3_CHANNEL + " previous {}", "invoke " + MainActivity.SYSTEM_CHANNEL + " onPiPAction \"playPause\"",
                "invoke " + MainActivity.MEDIA3_CHANNEL + " next {}"), out);
    }
}
