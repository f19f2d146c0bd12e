/*
 * Plays against loopback DLNA renderers through AppDriver. Each test starts its own named
 * renderer, then uses the DLNA method channel and the DLNA state stream. Replies and events arrive
 * asynchronously, so waitFor polls the output for an expected fragment. The status helper reads
 * the renderer's own view (transport state, title, url, position, volume, subscriber count) to
 * confirm what a call did. The session helper leaves a renderer playing with the state stream open
 * and the output cleared.
 */
package org.moonfin.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DLNA channel against renderer stand-ins on loopback (each test starts its own). */
@RunWith(RobolectricTestRunner.class)
public class DlnaChannelTest {
    private static final String CALL = "call " + MainActivity.DLNA_CHANNEL + " ";
    private static final String EVENT = "event " + MainActivity.DLNA_STATE_CHANNEL + " {\"kind\":\"dlna\",\"state\":";
    private final List<String> out = new ArrayList<>();
    private final AppDriver driver = new AppDriver(out::add);
    /**
     * Each test can replace this URL before calling session, as the non-ASCII test does.
     */
    private String streamUrl = "http://media.test/movie.mkv";

    /** Starts a renderer; returns its id as the channel's JSON gives it. */
    private String renderer(String name) throws Exception {
        driver.execute("renderer " + name);
        // Takes the last line the renderer command printed, uses its third space-separated word as
        // the id, and quotes it the way the JSON replies show it.
        return JSONObject.quote(out.remove(out.size() - 1).split(" ")[2]);
    }

    private void waitFor(String part) throws Exception {
        // Polls at most 120 times with 50 ms waits, about 6 s, then fails with the whole output if
        // the fragment never appeared.
        for (int i = 0; i < 120 && out.stream().noneMatch(line -> line.contains(part)); i++) {
            driver.execute("wait 50");
        }
        assertTrue(part + " in " + out, out.stream().anyMatch(line -> line.contains(part)));
    }

    /** Discovers the renderer, plays a stream on it from 10 minutes in, and listens to its state. */
    private void session(String name) throws Exception {
        renderer(name);
        // Discovery runs first so the renderer is known before play is requested.
        driver.execute(CALL + "discoverDlnaTargets {}");
        waitFor("ok [");
        driver.execute("listen " + MainActivity.DLNA_STATE_CHANNEL);
        // 6000000000 ticks are 600 s, so playback starts 10 minutes in.
        driver.execute(CALL + "playToDlnaDevice {\"targetId\":\"${" + name + "}\",\"streamUrl\":\"" + streamUrl + "\","
                + "\"title\":\"Movie\",\"startPositionTicks\":6000000000}");
        // The subscription's first NOTIFY (no position; the polls have one).
        waitFor(EVENT + "\"playing\"}");
        // The NOTIFY may come before the reply: both are in before the next call.
        waitFor("ok null");
        // Later assertions see only what happens after the session started.
        out.clear();
    }

    private String status(String name) throws Exception {
        driver.execute("renderer " + name + " status");
        // Removes the "renderer <name> " prefix, leaving just the status fields.
        return out.remove(out.size() - 1).substring(("renderer " + name + " ").length());
    }

    @Test
    public void discoveryReportsEachRendererUntilStopped() throws Exception {
        String a = renderer("discover-a");
        String b = renderer("discover-b");
        driver.execute("listen " + MainActivity.DLNA_STATE_CHANNEL);
        driver.execute(CALL + "startDlnaDiscovery {}");
        waitFor("\"deviceFound\",\"id\":" + a + ",\"title\":\"discover-a\"");
        waitFor("\"deviceFound\",\"id\":" + b + ",\"title\":\"discover-b\"");
        driver.execute(CALL + "stopDlnaDiscovery {}");
        // The stop reply is the last line, after every deviceFound event.
        assertEquals("ok null", out.get(out.size() - 1));
    }

    @Test
    public void discoverTargetsListsRenderers() throws Exception {
        String a = renderer("list-a");
        String b = renderer("list-b");
        driver.execute(CALL + "discoverDlnaTargets {}");
        waitFor("ok [");
        // The renderer's description supplies the subtitle.
        assertTrue(out.get(0), out.get(0).contains("{\"id\":" + a + ",\"title\":\"list-a\",\"subtitle\":\"Renderer stand-in\"}"));
        assertTrue(out.get(0), out.get(0).contains("{\"id\":" + b + ",\"title\":\"list-b\""));
    }

    @Test
    public void playStartsTheRendererFromTheStartPosition() throws Exception {
        renderer("play");
        driver.execute(CALL + "discoverDlnaTargets {}");
        waitFor("ok [");
        out.clear();
        driver.execute("listen " + MainActivity.DLNA_STATE_CHANNEL);
        driver.execute(CALL + "playToDlnaDevice {\"targetId\":\"${play}\",\"streamUrl\":\"http://media.test/a.mkv\",\"startPositionTicks\":6000000000}");
        waitFor("\"positionTicks\":60");
        // The subscription's first NOTIFY may come at any point of the start.
        out.remove(EVENT + "\"playing\"}");
        assertEquals(List.of(EVENT + "\"disconnected\"}", EVENT + "\"connecting\"}", EVENT + "\"connected\"}", "ok null"), out.subList(0, 4));
        String status = status("play");
        // The request gave no title, so "Moonfin" is sent; the position is 10 minutes plus a few
        // seconds, and one subscription is open.
        assertTrue(status, status.matches("PLAYING \"Moonfin\" http://media.test/a.mkv 0:10:0\\d volume 50 subscribers 1"));
    }

    @Test
    public void pausePausesTheRenderer() throws Exception {
        session("pause");
        driver.execute(CALL + "pauseDlna {}");
        waitFor("ok null");
        assertTrue(status("pause").startsWith("PAUSED_PLAYBACK"));
    }

    @Test
    public void playResumesTheRenderer() throws Exception {
        session("resume");
        // The renderer is paused on its own side, so playDlna has something to resume.
        driver.execute("renderer resume pause");
        driver.execute(CALL + "playDlna {}");
        waitFor("ok null");
        assertTrue(status("resume").startsWith("PLAYING"));
    }

    @Test
    public void seekMovesTheRenderer() throws Exception {
        session("seek");
        // 12000000000 ticks are 20 minutes.
        driver.execute(CALL + "seekDlna {\"positionTicks\":12000000000}");
        waitFor("ok null");
        String status = status("seek");
        assertTrue(status, status.contains(" 0:20:0"));
    }

    @Test
    public void volumeIsSetAndReadBack() throws Exception {
        session("volume");
        // The fractional volume 0.3 becomes 30 on the renderer's scale, as the status shows.
        driver.execute(CALL + "setDlnaVolume {\"volume\":0.3}");
        waitFor("ok null");
        driver.execute(CALL + "getDlnaVolume {}");
        waitFor("ok 0.3");
        assertTrue(status("volume").contains("volume 30"));
    }

    @Test
    public void rendererSideChangeArrivesAsEvent() throws Exception {
        // "í" is two bytes in the NOTIFY's body, whose Content-Length counts bytes.
        streamUrl = "http://media.test/película.mkv";
        session("remote");
        driver.execute("renderer remote pause");
        // The NOTIFY event carries no position (the polls do).
        waitFor(EVENT + "\"paused\"}");
    }

    @Test
    public void stopEndsTheSession() throws Exception {
        session("stop");
        driver.execute(CALL + "stopDlna {}");
        waitFor(EVENT + "\"disconnected\"}");
        waitFor("ok null");
        // Stop also ends the event subscription, so the count drops to 0.
        assertTrue(status("stop").matches("STOPPED .* subscribers 0"));
        driver.execute(CALL + "pauseDlna {}");
        // With no session left, the error is returned at once without any waiting.
        assertEquals("error NO_DLNA_SESSION No active DLNA session", out.get(out.size() - 1));
    }

    @Test
    public void unreachableRendererEndsTheSession() throws Exception {
        session("gone");
        driver.execute("renderer gone off");
        waitFor(EVENT + "\"disconnected\",\"message\":\"Device unreachable\"}");
    }

    @Test
    public void badCallsGetTheirErrors() throws Exception {
        // These errors come back synchronously and in call order, so no waitFor is needed.
        driver.execute(CALL + "pauseDlna {}");
        driver.execute(CALL + "getDlnaVolume {}");
        driver.execute(CALL + "playToDlnaDevice {\"streamUrl\":\"http://media.test/a.mkv\"}");
        driver.execute(CALL + "seekDlna {\"positionTicks\":-1}");
        assertEquals(List.of("error NO_DLNA_SESSION No active DLNA session", "error NO_DLNA_SESSION No active DLNA rendering control",
                "error BAD_ARGS Missing targetId or streamUrl", "error BAD_ARGS Missing or invalid positionTicks"), out);
    }

    @Test
    public void rendererFaultsBecomeActionErrors() throws Exception {
        session("fault");
        // The renderer is made to fail Pause, and the HTTP 500 text reaches both the call's error
        // reply and an error state event.
        driver.execute("renderer fault stop");
        driver.execute(CALL + "pauseDlna {}");
        waitFor("error DLNA_ACTION_FAILED Pause failed: HTTP 500 Transition not available");
        waitFor(EVENT + "\"error\",\"message\":\"Pause failed: HTTP 500 Transition not available\"}");
    }

    @Test
    public void unreachableTargetFailsPlay() throws Exception {
        // The target is given as a control URL on loopback where no renderer from this test is
        // running, so play fails.
        driver.execute(CALL + "playToDlnaDevice {\"targetId\":\"http://127.0.0.1:9/AVTransport/control\",\"streamUrl\":\"http://media.test/a.mkv\"}");
        waitFor("error DLNA_PLAY_FAILED");
    }
}
