/*
 * Checks that cancelling the DLNA state stream stops its events: after listen and then cancel on
 * the state channel, a PLAYING transport notify adds nothing, and the output holds only the one
 * disconnected-state event.
 */
package org.moonfin.androidtv;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DlnaStateStreamTest {
    private final List<String> out = new ArrayList<>();
    private final AppDriver driver = new AppDriver(out::add);

    @Test
    public void listenReportsTheSessionStateUntilCancelled() throws Exception {
        String channel = MainActivity.DLNA_STATE_CHANNEL;
        driver.execute("listen " + channel);
        driver.execute("cancel " + channel);
        driver.activity.dlnaController.handleNotify("<LastChange>&lt;TransportState val=\"PLAYING\"/&gt;</LastChange>");
        // Leaves time for any late event from the notify, so an event leaking past the cancel
        // would show in the output.
        driver.execute("wait 50");
        assertEquals(List.of("event " + channel + " {\"kind\":\"dlna\",\"state\":\"disconnected\"}"), out);
    }
}
