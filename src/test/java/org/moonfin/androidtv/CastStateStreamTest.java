/*
 * Checks the cast state stream: a listener gets disconnected first, then deviceFound for each
 * device, including one added after the discovery pass ran. Selecting a route reports connected.
 * Cancelling and listening again starts with the current state, which is connected.
 */
package org.moonfin.androidtv;

import static org.junit.Assert.assertEquals;

import androidx.mediarouter.media.MediaRouter;

import app.platform.CastDiscoveryTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CastStateStreamTest {
    private final List<String> out = new ArrayList<>();
    private final AppDriver driver = new AppDriver(out::add);

    @Test
    public void streamReportsFoundDevicesAndSessionState() throws Exception {
        String channel = MainActivity.CAST_STATE_CHANNEL;
        // Prefix shared by every expected event; each entry below appends its state and fields.
        String state = "event " + channel + " {\"kind\":\"googleCast\",\"state\":";
        driver.execute("listen " + channel);
        driver.execute("castdevice add tv Living Room");
        // Runs a discovery pass directly instead of through the method channel.
        new CastDiscoveryTask(driver.activity, 2).run();
        driver.execute("castdevice add den");
        MediaRouter router = MediaRouter.getInstance(driver.activity);
        // Selects the route at index 2 through MediaRouter itself rather than through the channel.
        router.selectRoute(router.getRoutes().get(2));
        // A zero wait lets the connected event be delivered before the cancel.
        driver.execute("wait 0");
        driver.execute("cancel " + channel);
        // The fresh listener gets the current state, connected, as the last entry shows.
        driver.execute("listen " + channel);
        String found = state + "\"deviceFound\",\"id\":";
        assertEquals(List.of(state + "\"disconnected\"}", found + "\"tv\",\"title\":\"Living Room\",\"subtitle\":\"Google Cast\"}",
                found + "\"den\",\"title\":\"den\",\"subtitle\":\"Google Cast\"}", state + "\"connected\"}", state + "\"connected\"}"), out);
    }
}
