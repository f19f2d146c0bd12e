/*
 * Feeds simulated controller key and motion input through AppDriver and reads the bridge's JSON
 * snapshot. Pads are four bitmasks, one per port. Input changes them only between bridge start and
 * bridge stop. Controllers hold ports as they are plugged in and unplugged, and holding select and
 * start together for long enough opens the menu once.
 */
package org.moonfin.androidtv;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControllerInputTest {
    private final List<String> out = new ArrayList<>();
    private final AppDriver driver = new AppDriver(out::add);

    private void run(String... lines) throws Exception {
        for (String line : lines) {
            driver.execute(line);
        }
    }

    /**
     * Clears out, runs "bridge", and returns only that snapshot line.
     */
    private String bridge() throws Exception {
        out.clear();
        driver.execute("bridge");
        return out.get(0);
    }

    @Test
    public void buttonsAndTriggersSetPadMasksOnlyWhileTheCoreRuns() throws Exception {
        // The A press comes before the bridge starts, so it must leave every pad at 0.
        run("pad add 5 045e:02ea", "pad add 6 054c:0ce6", "pad key 5 BUTTON_A down");
        assertEquals("bridge {\"pads\":[0,0,0,0],\"controllers\":0,\"pendingOnly\":false,\"active\":false,"
                + "\"overlay\":false,\"menu\":[]}", bridge());
        // The core starts: both controllers get ports 0 and 1; A is bit 0, B bit 8, L2 bit 12.
        run("bridge start", "pad key 5 BUTTON_A down", "pad key 6 BUTTON_B down", "pad motion 6 LTRIGGER=0.9");
        // Port 1 holds 4352 = 256 (B, bit 8) + 4096 (L2, bit 12); port 0 holds 1 for A.
        assertEquals("bridge {\"pads\":[1,4352,0,0],\"controllers\":2,\"pendingOnly\":false,\"active\":true,"
                + "\"overlay\":false,\"menu\":[]}", bridge());
        // A trigger at 0.2 clears the L2 bit that 0.9 set, and releasing A clears port 0, so the
        // pads become [0,256,0,0].
        run("pad motion 6 LTRIGGER=0.2", "pad key 5 BUTTON_A up");
        assertEquals("[0,256,0,0]", bridge().replaceAll(".*\"pads\":(\\[[^]]*]).*", "$1"));
        // Stopping clears the pads and the controller count even though B is still held.
        run("bridge stop");
        assertEquals("bridge {\"pads\":[0,0,0,0],\"controllers\":0,\"pendingOnly\":false,\"active\":false,"
                + "\"overlay\":false,\"menu\":[]}", bridge());
    }

    @Test
    public void hotPlugKeepsPortsAndCountInStep() throws Exception {
        // Pad 5 is removed, so port 0 is free and one controller remains.
        run("bridge start", "pad add 5 045e:02ea", "pad add 6 054c:0ce6", "pad remove 5");
        assertEquals("\"controllers\":1", bridge().replaceAll(".*(\"controllers\":\\d).*", "$1"));
        // A new controller takes the lowest free port.
        run("pad add 7 057e:2009", "pad key 7 BUTTON_A down", "pad key 6 BUTTON_Y down");
        // Pad 7 takes port 0 and A gives it 1; pad 6 stays on port 1, where Y gives 512 (bit 9).
        assertEquals("bridge {\"pads\":[1,512,0,0],\"controllers\":2,\"pendingOnly\":false,\"active\":true,"
                + "\"overlay\":false,\"menu\":[]}", bridge());
    }

    @Test
    public void selectAndStartHeldOpenTheMenuOnce() throws Exception {
        // After 200 ms of holding, the menu has not opened yet.
        run("bridge start", "pad add 5 045e:02ea", "pad key 5 BUTTON_SELECT down", "pad key 5 BUTTON_START down", "wait 200");
        assertEquals("[]", bridge().replaceAll(".*\"menu\":(.*)}", "$1"));
        // At 600 ms the hold opens the menu for port 0. Pressing A and waiting another 600 ms
        // still leaves a single entry.
        run("wait 400", "pad key 5 BUTTON_A down", "wait 600");
        assertEquals("[0]", bridge().replaceAll(".*\"menu\":(.*)}", "$1"));
    }
}
