/*
 * Drives the overlay of Media3PlayerActivity by clicking labels and reading the screen's list of
 * visible texts. start launches the screen through the native video channel and pushes state. Each
 * click then shows in out as a command invoked on the media3 channel. PUSH carries a full state
 * with cast, chapters, cast and crew, stream info and two tracks of each kind, so the optional
 * buttons show.
 */
package org.moonfin.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerOverlayTest {
    /**
     * Metadata, playback at 65000 of 600000 ms, and two audio and two subtitle tracks; the tests
     * click by the labels given here.
     */
    private static final String PUSH = "call " + MainActivity.MEDIA3_CHANNEL + " updateState {\"metadata\":{\"topTitle\":\"Pilot\","
            + "\"topSubtitle\":\"S1 E1\",\"canCastControl\":true,\"castKindLabel\":\"Chromecast\",\"castStateLabel\":\"Playing\",\"castVolume\":0.5,"
            + "\"chapters\":[{\"title\":\"Intro\",\"startMs\":0},{\"title\":\"Act 1\",\"startMs\":60000}],\"hasCastCrew\":true,"
            + "\"castPeople\":[{\"name\":\"Ann\",\"subtitle\":\"Lead\",\"personId\":\"p1\",\"serverId\":\"s1\"},{\"name\":\"Bob\"}],"
            + "\"streamInfoSections\":[{\"title\":\"Video\",\"rows\":[{\"label\":\"Codec\",\"value\":\"HEVC\",\"highlight\":true}]}]},"
            + "\"playback\":{\"positionMs\":65000,\"durationMs\":600000,\"isPlaying\":true},"
            + "\"tracks\":{\"audioTracks\":[{\"index\":1,\"label\":\"English\",\"selected\":true},{\"index\":2,\"label\":\"French\"}],"
            + "\"subtitleTracks\":[{\"index\":1,\"label\":\"English\"},{\"index\":2,\"label\":\"German\"}]}}";
    private static final String COMMAND = "invoke " + MainActivity.MEDIA3_CHANNEL + " ";
    private final List<String> out = new ArrayList<>();
    private final AppDriver driver = new AppDriver(out::add);

    /** Starts the player screen as Dart does and pushes the state; the output so far is dropped. */
    private void start(String push) throws Exception {
        driver.execute("call " + MainActivity.NATIVE_VIDEO_CHANNEL + " start {\"title\":\"Movie\"}");
        driver.execute(push);
        // Clears out so later checks see only what clicks and keys produce.
        out.clear();
    }

    private String screen() throws Exception {
        driver.execute("screen");
        // Removes the screen line, so out keeps only commands and the list comparisons stay exact.
        return out.remove(out.size() - 1);
    }

    @Test
    public void overlayShowsThePushedStateAndOnlyTheButtonsItAllows() throws Exception {
        start("call " + MainActivity.MEDIA3_CHANNEL + " updateState {\"metadata\":{\"topTitle\":\"Pilot\"},\"playback\":{\"positionMs\":5000}}");
        // With only a title and a position, the optional buttons stay hidden, and a duration of 0
        // shows as 0:00.
        assertEquals("screen [\"Pilot\",\"0:05 \\/ 0:00\",\"Pause\",\"-10s\",\"+10s\",\"Back\",\"Speed\",\"Info\",\"Bitrate\",\"PiP\"]", screen());
        driver.execute(PUSH);
        // 65000 ms shows as 1:05 and 600000 ms as 10:00; Audio, Subtitles, Chapters, Cast & Crew
        // and Cast now appear.
        assertEquals("screen [\"Pilot\",\"S1 E1\",\"1:05 \\/ 10:00\",\"Play\",\"-10s\",\"+10s\",\"Back\",\"Speed\",\"Audio\",\"Subtitles\","
                + "\"Info\",\"Chapters\",\"Bitrate\",\"Cast & Crew\",\"Cast\",\"PiP\"]", screen());
    }

    @Test
    public void menusSendTheChoiceAndClose() throws Exception {
        start(PUSH);
        for (String[] choice : new String[][] {{"Subtitles", "Off"}, {"Audio", "French"}, {"Chapters", "Act 1"}, {"Speed", "1.5x"},
                {"Bitrate", "Auto"}, {"Bitrate", "20 Mbps"}}) {
            driver.execute("click " + choice[0]);
            driver.execute("click " + choice[1]);
        }
        // Each choice closes its menu and sends one command: Off disables subtitles, French is
        // index 2, Act 1 seeks to its 60000 ms start, and Auto sends a null bitrate.
        assertEquals(List.of(COMMAND + "disableSubtitleTrack null", COMMAND + "setAudioTrack {\"index\":2}", COMMAND + "seek {\"positionMs\":60000}",
                COMMAND + "setSpeed {\"speed\":1.5}", COMMAND + "setBitrate {\"bitrateMbps\":null}", COMMAND + "setBitrate {\"bitrateMbps\":20}"), out);
        assertFalse(screen().contains("French"));
    }

    @Test
    public void skipAndZoomSendTheirCommands() throws Exception {
        // Adds a zoom label and a 70 s back skip to the metadata, which renames the back button
        // -70s and shows a Fit button.
        start(PUSH.replace("\"topTitle\"", "\"zoomModeLabel\":\"Fit\",\"skipBackMs\":70000,\"topTitle\""));
        driver.execute("click +10s");
        driver.execute("click -70s");
        driver.execute("click Fit");
        // Both seeks start from the pushed 65000: +10s gives 75000, and 65000 - 70000 = -5000 is
        // sent as 0.
        assertEquals(List.of(COMMAND + "seek {\"positionMs\":75000}", COMMAND + "seek {\"positionMs\":0}", COMMAND + "toggleZoom {}"), out);
    }

    @Test
    public void castDialogShowsTheDeviceAndSendsItsCommands() throws Exception {
        start(PUSH);
        driver.execute("click Cast");
        // A cast volume of 0.5 shows as Volume 50%.
        assertTrue(screen().endsWith(",\"Chromecast Controls\",\"Playing\",\"Volume 50%\",\"Play\",\"Pause\",\"Sync Position\",\"Stop\",\"Close\"]"));
        driver.execute("click Pause");
        driver.execute("click Cast");
        driver.execute("click Stop");
        assertEquals(List.of(COMMAND + "castPause null", COMMAND + "castStop null"), out);
        // After Stop, the cast dialog is gone.
        assertFalse(screen().contains("Volume"));
    }

    @Test
    public void infoAndCastCrewShowTheirRowsAndAPersonOpens() throws Exception {
        start(PUSH);
        driver.execute("click Info");
        assertTrue(screen().endsWith(",\"Video\",\"Codec\",\"HEVC\",\"Close\"]"));
        driver.execute("click Close");
        driver.execute("click Cast & Crew");
        assertTrue(screen().endsWith(",\"Ann\",\"Lead\",\"Bob\"]"));
        driver.execute("click Bob");
        driver.execute("click Ann");
        // Bob has no personId, so clicking him answers DISABLED and sends nothing; clicking Ann
        // sends her person and server ids and closes the list.
        assertEquals(List.of("error DISABLED Bob", COMMAND + "openCastPerson {\"personId\":\"p1\",\"serverId\":\"s1\"}"), out);
        assertFalse(screen().contains("Ann"));
    }

    @Test
    public void backClosesTheOpenMenuThenFinishesTheScreen() throws Exception {
        start(PUSH);
        driver.execute("click Audio");
        assertTrue(screen().contains("French"));
        driver.execute("back");
        // The first back only closes the Audio menu; the second back finishes the screen.
        assertFalse(screen().contains("French"));
        driver.execute("back");
        assertEquals(List.of("finished Media3PlayerActivity"), out);
    }
}
