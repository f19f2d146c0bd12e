/*
 * Drives the media3 platform-view player as Dart does, through player-channel calls and view
 * create and dispose commands, and reads events back from the events channel. tone writes a WAV of
 * the given length and starts listening. await returns the index of the first event line that
 * holds every part, so tests can compare event order; awaitCount waits for repeats. The tests
 * check queued sources, error names, how preview and second main views share the active view,
 * pending subtitle selection, viewDisposed, and the audio sink a player rebuild gets.
 */
package org.moonfin.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.exoplayer.Renderer;

import app.audio2.Media3PlatformView;
import app.audio2.AudioPassthroughPolicy;
import app.audio2.DolbyAudioRenderer;
import app.audio2.Media3Channel;
import app.audio2.PassthroughMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pa.MultiDelegate;

/** The platform-view player, as Dart drives it: the player channel and the view commands. */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {
    private static final String EVENTS = "event " + MainActivity.MEDIA3_EVENTS_CHANNEL + " ";
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final List<String> out = new ArrayList<>();
    /**
     * out is locked on every access, as the polling helpers read it while lines are being added.
     */
    private final AppDriver driver = new AppDriver(line -> {
        synchronized (out) {
            out.add(line);
        }
    });

    private String tone(long ms) throws Exception {
        File wav = new File(folder.getRoot(), "tone.wav");
        driver.execute("wav " + wav + " " + ms);
        // Listening starts here, so each test calls tone before it needs events.
        driver.execute("listen " + MainActivity.MEDIA3_EVENTS_CHANNEL);
        return wav.getPath();
    }

    private void call(String method, String json) throws Exception {
        driver.execute("call " + MainActivity.MEDIA3_CHANNEL + " " + method + " " + json);
    }

    private void view(String command) throws Exception {
        // TYPE in the command is replaced by the media3 view type.
        driver.execute("view " + command.replace("TYPE", MainActivity.MEDIA3_VIEW_TYPE));
    }

    /** Waits (up to 10 s) for an event containing all the parts; returns its index in out. */
    private int await(String... parts) throws Exception {
        // 100 polls 100 ms apart give the 10 s bound; a line counts only if it is an event line
        // and contains all the parts.
        for (int tries = 0; tries < 100; tries++) {
            synchronized (out) {
                for (int i = 0; i < out.size(); i++) {
                    String line = out.get(i);
                    boolean all = line.startsWith(EVENTS);
                    for (String part : parts) {
                        all &= line.contains(part);
                    }
                    if (all) {
                        return i;
                    }
                }
            }
            driver.execute("wait 100");
        }
        throw new AssertionError(String.join(" ", parts) + " not in " + out);
    }

    /** Waits (up to 10 s) for n events containing part. */
    private void awaitCount(String part, int n) throws Exception {
        // Counts the matching event lines on each try, and fails after 100 waits of 100 ms without
        // n matches.
        for (int tries = 0; count(part) < n; tries++) {
            if (tries == 100) {
                throw new AssertionError(part + " x" + n + " not in " + out);
            }
            driver.execute("wait 100");
        }
    }

    private int count(String part) {
        synchronized (out) {
            return (int) out.stream().filter(line -> line.startsWith(EVENTS) && line.contains(part)).count();
        }
    }

    @Test
    public void sourceQueuedBeforeAnyViewPlaysToTheEndOnTheMainView() throws Exception {
        call("setSource", "{\"url\":\"" + tone(500) + "\",\"mediaType\":\"audio\"}");
        // With no view yet, the source is only queued, and the call answers ok null.
        assertEquals("ok null", out.get(out.size() - 1));
        view("create TYPE 1 {\"role\":\"main\"}");
        int ready = await("\"viewReady\"");
        // The WAV's audio reaches the track as 16-bit PCM at 44100 Hz.
        int initialized = await("\"audioTrackInitialized\"", "\"encodingName\":\"pcm16\"", "\"sampleRate\":44100");
        // Ready, track initialization and completion must come in that order.
        assertTrue(ready < initialized && initialized < await("\"completed\":true"));
    }

    @Test
    public void missingFileGivesTheErrorCodeName() throws Exception {
        tone(100);
        view("create TYPE 1");
        call("setSource", "{\"url\":\"" + folder.getRoot() + "/missing.wav\"}");
        // The error event names the Media3 error code and includes FileNotFoundException.
        await("\"event\":\"error\"", "\"errorCodeName\":\"ERROR_CODE_IO_FILE_NOT_FOUND\"", "FileNotFoundException");
    }

    @Test
    public void previewDoesNotTakeOverAnAttachedMainView() throws Exception {
        call("setSource", "{\"url\":\"" + tone(2000) + "\"}");
        view("create TYPE 1");
        await("\"audioTrackInitialized\"");
        Media3PlatformView main = Media3Channel.activeView;
        // A preview view leaves the active main view in place: there is no second viewReady and no
        // detach.
        view("create TYPE 2 {\"role\":\"preview\"}");
        driver.execute("wait 200");
        assertSame(main, Media3Channel.activeView);
        assertEquals(1, count("\"viewReady\""));
        assertFalse(main.isDetached);
    }

    @Test
    public void secondMainViewTakesOverTheSourceAtItsPosition() throws Exception {
        // Long enough to be still playing when the second view comes, however busy the machine.
        String wav = tone(30000);
        call("setSource", "{\"url\":\"" + wav + "\"}");
        view("create TYPE 1");
        await("\"audioTrackInitialized\"");
        Media3PlatformView first = Media3Channel.activeView;
        // Waits up to 10 s for the first view's player to move past 0, so that a start position
        // can be carried over.
        for (int tries = 0; first.player.getCurrentPosition() <= 0 && tries < 100; tries++) {
            driver.execute("wait 100");
        }
        view("create TYPE 2");
        assertEquals(2, count("\"viewReady\""));
        Media3PlatformView second = Media3Channel.activeView;
        // The new main view becomes active and the first is detached. The second view's pending
        // params carry the url and the first view's start position.
        assertTrue(first != second && first.isDetached);
        assertEquals(wav, second.pendingParams.get("url"));
        assertTrue(first.startPositionMs > 0 && second.pendingParams.get("startPositionMs").equals(first.startPositionMs));
        awaitCount("\"audioTrackInitialized\"", 2);
        // Both players initialize an audio track, and the second plays the same file.
        assertEquals(wav, second.player.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void subtitleSelectionMadeBeforeTheTracksIsAppliedWhenTheyCome() throws Exception {
        // An inline SubRip subtitle given as a data URI, added as an external track labelled
        // English.
        String srt = "data:application/x-subrip;base64,MQowMDowMDowMCwxMDAgLS0+IDAwOjAwOjAwLDkwMApIZWxsbwo=";
        // Called before any source or view exists, so the index is held as pending.
        call("setSubtitleTrack", "{\"index\":1}");
        call("setSource", "{\"url\":\"" + tone(1000) + "\",\"externalSubtitles\":[{\"url\":\"" + srt
                + "\",\"mimeType\":\"application/x-subrip\",\"language\":\"en\",\"label\":\"English\"}]}");
        view("create TYPE 1");
        await("\"tracks\"", "\"label\":\"English\",\"selected\":true");
        // Once the English track is reported as selected, the pending index is cleared.
        assertNull(Media3Channel.activeView.pendingSubtitleIndex);
    }

    @Test
    public void disposingTheActiveViewSendsViewDisposed() throws Exception {
        tone(100);
        view("create TYPE 1");
        view("create TYPE 2 {\"role\":\"preview\"}");
        view("dispose 2");
        driver.execute("wait 100");
        // Disposing the preview sends no viewDisposed; only disposing the active main view does,
        // and that leaves no active view.
        assertEquals(0, count("\"viewDisposed\""));
        view("dispose 1");
        await("\"viewDisposed\"");
        assertNull(Media3Channel.activeView);
    }

    @Test
    public void passthroughModeAndDelayReachTheAudioSink() throws Exception {
        // Long enough to be still playing when the player is rebuilt, however busy the machine.
        call("setSource", "{\"url\":\"" + tone(30000) + "\"}");
        view("create TYPE 1");
        await("\"audioTrackInitialized\"");
        synchronized (out) {
            // Clears out so that the next audioTrackInitialized found belongs to the rebuilt
            // player.
            out.clear();
        }
        call("setPassthroughMode", "{\"mode\":\"off\"}");
        call("setAudioDelay", "{\"delayMs\":300}");
        // The rebuilt player's audio track.
        await("\"audioTrackInitialized\"");
        Media3PlatformView view = Media3Channel.activeView;
        MultiDelegate sink = null;
        // Finds the DolbyAudioRenderer among the player's renderers and takes its sink, a
        // MultiDelegate.
        for (int i = 0; i < view.player.getRendererCount(); i++) {
            Renderer renderer = view.player.getRenderer(i);
            if (renderer instanceof DolbyAudioRenderer) {
                sink = (MultiDelegate) ((DolbyAudioRenderer) renderer).audioSink;
            }
        }
        // The sink's secondary is the passthrough policy, now set to OFF.
        assertEquals(PassthroughMode.OFF, ((AudioPassthroughPolicy) sink.getSecondary()).mode);
        // With passthrough off the sink refuses AC3 before asking the platform sink (PCM played on).
        assertEquals(0, sink.getFormatSupport(new Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AC3)
                .setChannelCount(2).setSampleRate(48000).build()));
        // The 300 ms delay is held as the delay processor's padding, and the processor is active.
        assertEquals(300, view.audioDelayProcessor.paddingMs);
        assertTrue(view.audioDelayProcessor.isActive());
    }
}
