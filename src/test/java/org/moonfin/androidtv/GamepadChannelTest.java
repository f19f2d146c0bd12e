/*
 * Drives the gamepad channel with two fake controllers, 5 (045e:02ea) and 6 (054c:0ce6), which the
 * constructor adds before each test. call sends a channel method and returns only its reply lines;
 * pads reads the bridge's four per-player button words. The tests cover listing, player
 * assignments, remapping, stick snap with its delayed release, mapping capture, throttled
 * diagnostics, release on unplug and the overlay flag.
 */
package org.moonfin.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamepadChannelTest {
    private static final String CHANNEL = MainActivity.GAMEPAD_CHANNEL;
    private final List<String> out = new ArrayList<>();
    private final AppDriver driver = new AppDriver(out::add);

    public GamepadChannelTest() throws Exception {
        run("pad add 5 045e:02ea", "pad add 6 054c:0ce6");
    }

    private void run(String... lines) throws Exception {
        for (String line : lines) {
            driver.execute(line);
        }
    }

    /**
     * Clears out before and after, so the reply holds only this call's lines and later checks
     * start from an empty list.
     */
    private String call(String method, String arguments) throws Exception {
        out.clear();
        driver.execute("call " + CHANNEL + " " + method + " " + arguments);
        String reply = String.join("\n", out);
        out.clear();
        return reply;
    }

    private String pads() throws Exception {
        out.clear();
        driver.execute("bridge");
        // Takes the first bridge line and cuts out its pads array, e.g. [0,0,0,0].
        return out.get(0).replaceAll(".*\"pads\":(\\[[^]]*]).*", "$1");
    }

    @Test
    public void bothControllersAreListed() throws Exception {
        String devices = call("getGamepadDevices", "{}");
        assertTrue(devices, devices.contains("\"id\":\"5\"") && devices.contains("\"id\":\"6\""));
        String connections = call("getNativeGamepadDevices", "{}");
        assertTrue(connections, connections.contains("\"connectionId\":\"android-connection-5\"")
                && connections.contains("\"connectionId\":\"android-connection-6\""));
    }

    @Test
    public void assignmentsPutControllersOnPlayersOneAndTwo() throws Exception {
        run("bridge start");
        // The assignments value is a JSON string inside JSON, hence the escaped quotes; connection
        // 6 goes to player 1 and connection 5 to player 2.
        assertEquals("ok true", call("setControllerAssignments",
                "{\"assignments\":\"{\\\"players\\\":{\\\"1\\\":\\\"android-connection-6\\\",\\\"2\\\":\\\"android-connection-5\\\"}}\"}"));
        run("pad key 6 BUTTON_A down", "pad key 5 BUTTON_B down");
        // Pad 6's A lands as 1 in player one's word, and pad 5's B lands as 256 in player two's
        // word.
        assertEquals("[1,256,0,0]", pads());
    }

    @Test
    public void malformedAssignmentsStillAnswerTrueAndClearThePads() throws Exception {
        run("bridge start", "pad key 5 BUTTON_A down");
        assertEquals("ok true", call("setControllerAssignments", "{\"assignments\":\"{not json\"}"));
        // A bad assignments string still answers true, and the A held on pad 5 is gone.
        assertEquals("[0,0,0,0]", pads());
        assertEquals("notImplemented", call("noSuchMethod", "{}"));
    }

    @Test
    public void aRemappedButtonLandsOnItsNewBit() throws Exception {
        run("bridge start");
        // For device 045e:02ea (pad 5), key code 96, Android's BUTTON_A, is bound to bit 9, so
        // pressing A gives 1 << 9 = 512.
        call("setControllerMapping", "{\"mapping\":\"{\\\"045e:02ea\\\":{\\\"bindings\\\":{\\\"96\\\":9}}}\"}");
        run("pad key 5 BUTTON_A down");
        assertEquals("[512,0,0,0]", pads());
    }

    @Test
    public void stickMotionGoesToDartAndWithStickSnapToTheDpad() throws Exception {
        call("getGamepadDevices", "{}");
        run("bridge start", "pad motion 5 X=0.9 Y=0.3");
        assertTrue(out.toString(), out.stream().anyMatch(line -> line.startsWith("invoke " + CHANNEL
                + " onGamepadEvent {\"gamepadId\":\"5\"") && line.contains("\"key\":\"AXIS_X\",\"value\":0.9")));
        // Without stick snap the motion is only sent to Dart and sets no pad bits.
        assertEquals("[0,0,0,0]", pads());
        call("setStickSnap", "{\"modes\":{\"045e:02ea\":\"4way\"}}");
        run("pad motion 5 X=0.8 Y=0.3");
        // With 4-way snap, X at 0.8 against Y at 0.3 sets one direction, shown as 128.
        assertEquals("[128,0,0,0]", pads());
        // Leaving a direction releases it a moment later.
        run("pad motion 5 X=0 Y=0");
        // Centring the stick keeps 128 at first; after a 100 ms wait it is released.
        assertEquals("[128,0,0,0]", pads());
        run("wait 100");
        assertEquals("[0,0,0,0]", pads());
    }

    @Test
    public void mappingCaptureTurnsPressesIntoMappingKeys() throws Exception {
        call("setControllerMappingCapture", "{\"active\":true,\"connectionId\":\"android-connection-6\"}");
        run("pad key 6 BUTTON_X down", "pad motion 6 RTRIGGER=1");
        String invoke = "invoke " + MainActivity.SYSTEM_CHANNEL + " onControllerMappingKey ";
        // BUTTON_X arrives as key code 99 and the right trigger as 65555, both tagged with the
        // captured connection.
        assertEquals(List.of(invoke + "{\"keyCode\":99,\"device\":\"android-connection-6\"}",
                invoke + "{\"keyCode\":65555,\"device\":\"android-connection-6\"}"), out);
    }

    @Test
    public void diagnosticsStreamButtonsAndThrottledAxes() throws Exception {
        call("setControllerDiagnostics", "{\"active\":true,\"connectionId\":\"android-connection-6\"}");
        run("pad key 6 BUTTON_Y down", "pad motion 6 X=0.5", "pad motion 6 X=0.6", "pad motion 6 X=0.7", "wait 150");
        // One button line plus two axes lines: 0.6 falls inside the throttle, and the 150 ms wait
        // lets the last value, 0.7, through.
        assertEquals(3, out.size());
        assertEquals("invoke " + CHANNEL + " onControllerDiagnosticsButton {\"connectionId\":\"android-connection-6\","
                + "\"keyCode\":100,\"button\":9,\"pressed\":true}", out.get(0));
        assertTrue(out.get(1), out.get(1).contains("onControllerDiagnosticsAxes") && out.get(1).contains("\"AXIS_X\":0.5"));
        assertTrue(out.get(2), out.get(2).contains("onControllerDiagnosticsAxes") && out.get(2).contains("\"AXIS_X\":0.7"));
    }

    @Test
    public void unpluggingReleasesTheButtonsDartSawHeld() throws Exception {
        run("listen " + MainActivity.GAMEPAD_EVENTS_CHANNEL);
        call("setActive", "{\"active\":true}");
        call("getGamepadDevices", "{}");
        run("pad key 5 BUTTON_A down", "pad remove 5");
        String event = "event " + MainActivity.GAMEPAD_EVENTS_CHANNEL + " {\"gamepadId\":\"5\",\"vendorId\":1118,"
                + "\"productId\":746,\"type\":\"button\",\"key\":\"96\",\"pressed\":";
        // Vendor 1118 and product 746 are 0x045e and 0x02ea; removing the pad sends a release for
        // the A (key 96) that Dart saw pressed.
        assertEquals(List.of(event + "true}", event + "false}"), out);
    }

    @Test
    public void overlayFlagReachesTheBridge() throws Exception {
        call("setOverlayOpen", "{\"open\":true}");
        out.clear();
        run("bridge");
        assertTrue(out.get(0), out.get(0).contains("\"overlay\":true"));
    }
}
