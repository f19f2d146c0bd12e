/*
 * Drives the native video channel and the media3 channel, then checks the replies, the launched
 * Media3PlayerActivity and the state it parses. start launches the screen with its arguments, and
 * stop or dispose finishes it. On home, the screen enters picture-in-picture or does nothing,
 * depending on autoEnterPip. State pushed through updateState is held and handed to the screen,
 * even when it is pushed before start. Player events sent with no listener wait until one listens.
 */
package org.moonfin.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.audio2.Media3Channel;
import app.audio2.Media3UiMetadataState;
import app.audio2.Media3UiState;
import app.audio2.TrackOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.moonfin.nativevideo.Media3PlayerActivity;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeVideoTest {
    private static final String VIDEO = "call " + MainActivity.NATIVE_VIDEO_CHANNEL + " ";
    private final List<String> out = new ArrayList<>();
    private final AppDriver driver = new AppDriver(out::add);

    @Test
    public void startShowsTheScreenUntilStop() throws Exception {
        driver.execute(VIDEO + "isRunning null");
        driver.execute(VIDEO + "start {\"title\":\"Movie\",\"autoEnterPip\":false}");
        assertEquals("Movie", driver.top().getTitle());
        driver.execute(VIDEO + "isRunning null");
        driver.execute("home");
        driver.execute(VIDEO + "stop null");
        driver.execute(VIDEO + "isRunning null");
        // isRunning answers false before start and after stop; with autoEnterPip false, home adds
        // no picture-in-picture line.
        assertEquals(List.of("ok false", "ok null", "activity Media3PlayerActivity {\"autoEnterPip\":false,\"title\":\"Movie\"}",
                "ok true", "ok null", "finished Media3PlayerActivity", "ok false"), out);
    }

    @Test
    public void plainStartEntersPictureInPictureOnHomeUntilDispose() throws Exception {
        driver.execute(VIDEO + "start null");
        driver.execute("home");
        driver.execute(VIDEO + "dispose null");
        driver.execute(VIDEO + "seek null");
        // start null launches with autoEnterPip true, so home enters picture-in-picture; seek is
        // not a method of this channel.
        assertEquals(List.of("ok null", "activity Media3PlayerActivity {\"autoEnterPip\":true}", "pictureInPicture Media3PlayerActivity",
                "ok null", "finished Media3PlayerActivity", "notImplemented"), out);
    }

    @Test
    public void detachedPluginAnswersNoContext() throws Exception {
        // Destroying the engine detaches the plugin, so the next call answers NO_CONTEXT.
        driver.activity.getFlutterEngine().destroy();
        driver.execute(VIDEO + "isRunning null");
        assertEquals(List.of("error NO_CONTEXT NativeVideoPlugin is not attached"), out);
    }

    @Test
    public void pushedStateIsHeldAndParsedForTheScreen() throws Exception {
        String push = "call " + MainActivity.MEDIA3_CHANNEL + " updateState ";
        // Although pushed before start, this metadata and track list still reach the screen
        // started below.
        driver.execute(push + "{\"metadata\":{\"topTitle\":\"Pilot\",\"hasNext\":true,\"skipBackMs\":5000,"
                + "\"chapters\":[{\"title\":\"Intro\",\"startMs\":0},{\"title\":\" \",\"startMs\":9},{\"title\":\"End\"}]},"
                + "\"tracks\":{\"audioTracks\":[{\"index\":1,\"label\":\"English\",\"selected\":true},{\"index\":2},"
                + "{\"index\":3,\"supported\":false}]}}");
        driver.execute(VIDEO + "start null");
        driver.execute(push + "{\"playback\":{\"positionMs\":1500,\"durationMs\":6000,\"isPlaying\":true,\"playbackSpeed\":4}}");
        Media3PlayerActivity screen = (Media3PlayerActivity) driver.top();
        Media3UiMetadataState metadata = screen.metadataState.getValue();
        // Absent fields take defaults (hasPrevious false, skipForwardMs 10000). Of the three
        // chapters only Intro stays, since one has a blank title and one has no startMs.
        assertEquals(List.of("Pilot", true, false, 5000, 10000, 1), List.of(metadata.topTitle, metadata.hasNext, metadata.hasPrevious,
                metadata.skipBackMs, metadata.skipForwardMs, metadata.chapters.size()));
        // Index 2 has no label and gets Track 2; index 3, marked unsupported, is left out.
        assertEquals(List.of(new TrackOption(1, "English", true), new TrackOption(2, "Track 2", false)), screen.trackState.getValue().audioTracks);
        // The pushed speed of 4 is held as 2, and fields that were not pushed stay 0 or false.
        assertEquals(new Media3UiState(1500, 6000, 0, true, false, 2f, 0, 0), screen.playbackState.getValue());
        driver.execute(push + "null");
        // A null state is answered notImplemented.
        assertEquals("notImplemented", out.get(out.size() - 1));
    }

    @Test
    public void playerEventsWaitForAListener() throws Exception {
        Media3Channel.sendEvent(Map.of("event", "viewReady"));
        driver.execute("wait 0");
        // Sent with no listener, viewReady is not emitted yet; listen then delivers it.
        assertFalse(out.contains("event " + MainActivity.MEDIA3_EVENTS_CHANNEL + " {\"event\":\"viewReady\"}"));
        driver.execute("listen " + MainActivity.MEDIA3_EVENTS_CHANNEL);
        assertEquals(List.of("event " + MainActivity.MEDIA3_EVENTS_CHANNEL + " {\"event\":\"viewReady\"}"), out);
    }

    @Test
    public void emulatorChannelReachesTheBridge() throws Exception {
        driver.execute("bridge start");
        driver.execute("call " + MainActivity.EMULATOR_CHANNEL + " getState null");
        driver.execute("call " + MainActivity.EMULATOR_CHANNEL + " loadGame null");
        // After bridge start, getState answers with the bridge's state as JSON; loadGame is not
        // implemented.
        assertEquals(List.of("ok {\"pads\":[0,0,0,0],\"controllers\":0,\"pendingOnly\":false,\"active\":true,\"overlay\":false,\"menu\":[]}",
                "notImplemented"), out);
    }
}
