/*
 * Drives the Google Cast method channel through AppDriver against simulated network devices. The
 * tests cover discovery, session start with a queue, transport and volume, stop, and the refusal
 * paths. The call helper gives each channel reply together with any state events it caused. The
 * device helper reads a device's own recorded state, so the tests can check what the receiver got
 * beyond what the channel reports.
 */
package org.moonfin.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CastChannelTest {
    /**
     * Common prefix of every cast state event; each test appends the state and its fields.
     */
    private static final String STATE = "event " + MainActivity.CAST_STATE_CHANNEL + " {\"kind\":\"googleCast\",\"state\":";
    private final List<String> out = new ArrayList<>();
    private final AppDriver driver = new AppDriver(out::add);

    /**
     * Clears out first, so the result holds only this call's reply and the events it triggered,
     * joined by newlines.
     */
    private String call(String method, String arguments) throws Exception {
        out.clear();
        driver.execute("call " + MainActivity.CAST_CHANNEL + " " + method + " " + arguments);
        return String.join("\n", out);
    }

    /**
     * Looks the id up among the simulated network devices and throws if none matches. It returns
     * that device's own described state, such as playerState, queue and volume.
     */
    private Map<String, Object> device(String id) {
        return CastDevice.onNetwork().stream().filter(d -> d.getDeviceId().equals(id)).findFirst().orElseThrow().describe();
    }

    /**
     * Discovery has to run before the session starts, because the list of found devices is built
     * only while it runs. The listen comes after discovery, so its events are not in out. The
     * second queue item has no streamUrl, and the queue check below shows it is dropped. 600000000
     * ticks at 10000 per ms give positionMs 60000.
     */
    private void startOnLivingRoom() throws Exception {
        driver.execute("castdevice add livingroom Living Room");
        driver.execute("castdevice add bedroom");
        call("startGoogleCastDiscovery", "{}");
        driver.execute("listen " + MainActivity.CAST_STATE_CHANNEL);
        call("startGoogleCastSession", "{\"targetId\":\"livingroom\",\"streamUrl\":\"http://127.0.0.1/1.mp4\",\"title\":\"One\","
                + "\"queueItems\":[{\"streamUrl\":\"http://127.0.0.1/2.mp4\"},{\"title\":\"no url\"}],\"startPositionTicks\":600000000}");
    }

    @Test
    public void discoveryListsTheDevicesFoundWhileItRuns() throws Exception {
        driver.execute("castdevice add livingroom Living Room");
        driver.execute("castdevice add bedroom");
        // Discovery has not started yet, so no device is listed even though two are on the
        // network.
        assertEquals("ok []", call("discoverGoogleCastTargets", "{}"));
        assertEquals("ok null", call("startGoogleCastDiscovery", "{}"));
        // A device added without a name uses its id as the title, as bedroom shows.
        assertEquals("ok [{\"id\":\"livingroom\",\"title\":\"Living Room\",\"subtitle\":\"Google Cast\"},"
                + "{\"id\":\"bedroom\",\"title\":\"bedroom\",\"subtitle\":\"Google Cast\"}]", call("discoverGoogleCastTargets", "{}"));
        call("stopGoogleCastDiscovery", "{}");
        driver.execute("castdevice add kitchen");
        // Kitchen appears after discovery stopped, so it is not found.
        assertFalse(call("discoverGoogleCastTargets", "{}").contains("kitchen"));
    }

    @Test
    public void startLoadsTheMediaAndQueueFromTheStartPosition() throws Exception {
        startOnLivingRoom();
        // The reply "ok null" comes between connected and the first playing event, and playing is
        // reported twice at 60000 ms.
        assertEquals(List.of(STATE + "\"connecting\"}", STATE + "\"connected\"}", "ok null", STATE + "\"playing\",\"positionMs\":60000}",
                STATE + "\"playing\",\"positionMs\":60000}"), out);
        assertEquals("PLAYING", device("livingroom").get("playerState"));
        // The queued item had no title, so it gets "Moonfin"; the item without a url is absent.
        assertEquals("[{url=http://127.0.0.1/1.mp4, title=One}, {url=http://127.0.0.1/2.mp4, title=Moonfin}]",
                device("livingroom").get("queue").toString());
        // Only the session device's receiver is started.
        assertEquals(false, device("bedroom").get("receiverRunning"));
    }

    @Test
    public void transportAndVolumeActOnTheSessionDevice() throws Exception {
        startOnLivingRoom();
        assertEquals("ok null\n" + STATE + "\"paused\",\"positionMs\":60000}", call("pauseGoogleCast", "{}"));
        assertEquals("ok null\n" + STATE + "\"playing\",\"positionMs\":60000}", call("playGoogleCast", "{}"));
        // 12345678 ticks / 10000 = 1234 ms; the remainder is dropped.
        assertEquals("ok null\n" + STATE + "\"playing\",\"positionMs\":1234}", call("seekGoogleCast", "{\"positionTicks\":12345678}"));
        assertEquals("ok null", call("setGoogleCastVolume", "{\"volume\":0.25}"));
        assertEquals("ok 0.25", call("getGoogleCastVolume", "{}"));
        assertEquals(0.25, device("livingroom").get("volume"));
        // Bedroom keeps volume 1.0, so volume changes reach only the session device.
        assertEquals(1.0, device("bedroom").get("volume"));
    }

    @Test
    public void stopEndsTheSessionOnceTheReceiverIsIdle() throws Exception {
        startOnLivingRoom();
        // Stop reports idle twice. The disconnect follows only after the wait below.
        assertEquals("ok null\n" + STATE + "\"idle\",\"positionMs\":60000}\n" + STATE + "\"idle\",\"positionMs\":60000}",
                call("stopGoogleCastSession", "{}"));
        out.clear();
        // 1100 ms is long enough for the disconnected event to arrive.
        driver.execute("wait 1100");
        assertEquals(List.of(STATE + "\"disconnected\"}"), out);
        assertEquals("error NO_CAST_SESSION No active Google Cast session", call("playGoogleCast", "{}"));
    }

    @Test
    public void badArgumentsNoSessionAndUnknownTargetsAreRefused() throws Exception {
        // A negative position is rejected before the session check, since no session exists here.
        assertEquals("error BAD_ARGS Missing or invalid positionTicks", call("seekGoogleCast", "{\"positionTicks\":-1}"));
        assertEquals("error NO_CAST_SESSION No active Google Cast session", call("pauseGoogleCast", "{}"));
        assertEquals("error NO_CAST_SESSION No active Google Cast session", call("getGoogleCastVolume", "{}"));
        assertEquals("error NOT_FOUND Google Cast route not found", call("startGoogleCastSession", "{\"targetId\":\"nowhere\",\"streamUrl\":\"http://127.0.0.1/1.mp4\"}"));
        // AirPlay is refused on this platform whatever the arguments.
        assertEquals("error UNSUPPORTED AirPlay is only available on iOS.", call("showAirPlayRoutePicker", "{}"));
    }

    @Test
    public void aRejectedLoadIsReportedOnTheStream() throws Exception {
        startOnLivingRoom();
        // The file URL is rejected with status 2100, and that rejection shows up as an error state
        // event, while the call itself still replies "ok null". The replace strips the connecting
        // event so that only the reply and the error remain.
        assertEquals("ok null\n" + STATE + "\"error\",\"message\":\"Receiver rejected the media (status 2100)\"}",
                call("startGoogleCastSession", "{\"targetId\":\"livingroom\",\"streamUrl\":\"file:///1.mp4\"}").replace(STATE + "\"connecting\"}\n", ""));
    }
}
