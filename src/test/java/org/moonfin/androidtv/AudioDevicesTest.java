/*
 * Sends text commands through AppDriver and checks the audio-devices event stream. After a listen,
 * each simulated device add or remove pushes a full report of the devices present at that moment,
 * not a diff. Nothing is sent once the stream is cancelled.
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
public class AudioDevicesTest {
    private final List<String> out = new ArrayList<>();
    /**
     * Every line the driver emits goes into out in order, so the assertions can pick events by
     * index.
     */
    private final AppDriver driver = new AppDriver(out::add);

    @Test
    public void deviceChangesSendFreshReportsUntilCancelled() throws Exception {
        String channel = MainActivity.AUDIO_DEVICES_CHANNEL;
        driver.execute("listen " + channel);
        driver.execute("audio add hdmi");
        driver.execute("audio add headset");
        driver.execute("audio remove hdmi");
        driver.execute("cancel " + channel);
        // This removal comes after the cancel, so it must send no event; the size check of four
        // below depends on that.
        driver.execute("audio remove headset");
        // Registering the callback reports the devices present (none), as the platform does.
        assertEquals(4, out.size());
        assertEquals("event " + channel + " {\"devices\":[]}", out.get(0));
        // HDMI (type 9) offers PCM 16 bit, AC3 and E-AC3; the wired headset (type 3) PCM only.
        assertTrue(out.get(1), out.get(1).contains("\"type\":9") && out.get(1).contains("[2,5,6]"));
        // Second report: the headset joins, and HDMI is still listed because each report carries
        // every device.
        assertTrue(out.get(2), out.get(2).contains("\"type\":9") && out.get(2).contains("\"type\":3"));
        assertTrue(out.get(3), !out.get(3).contains("\"type\":9") && out.get(3).contains("\"type\":3"));
    }
}
