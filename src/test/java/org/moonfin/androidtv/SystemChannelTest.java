/*
 * Checks the system channel through an AppDriver whose output lines are all appended to out, so
 * each test asserts the exact ordered list of replies and outbound invocations.
 */
package org.moonfin.androidtv;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemChannelTest {
    private final List<String> out = new ArrayList<>();
    /**
     * Each reply or outbound invocation that the driver produces becomes one string in out.
     */
    private final AppDriver driver = new AppDriver(out::add);

    @Test
    public void unknownMethodAnswersNotImplemented() throws Exception {
        driver.execute("call " + MainActivity.SYSTEM_CHANNEL + " noSuchMethod {}");
        assertEquals(List.of("notImplemented"), out);
    }

    @Test
    public void systemBroadcastsReachDart() throws Exception {
        driver.execute("broadcast org.moonfin.androidtv.ACTION_PIP_PLAY_PAUSE");
        // SCREEN_OFF should yield onScreenLock true and USER_PRESENT onScreenLock false, while
        // SCREEN_ON adds nothing, which is why four broadcasts expect only three lines.
        driver.execute("broadcast android.intent.action.SCREEN_OFF");
        driver.execute("broadcast android.intent.action.USER_PRESENT");
        driver.execute("broadcast android.intent.action.SCREEN_ON");
        String channel = "invoke " + MainActivity.SYSTEM_CHANNEL;
        assertEquals(List.of(channel + " onPiPAction \"playPause\"", channel + " onScreenLock true",
                channel + " onScreenLock false"), out);
    }
}
