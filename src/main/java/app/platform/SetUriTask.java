/*
 * Starts a stream on a DLNA renderer and makes it the active session. It sends SetAVTransportURI
 * with DIDL-Lite title metadata, then a Seek when the start position is positive, then Play. Only
 * after all three succeed does it record the session URLs, open a fresh local event server,
 * subscribe to renderer events and start the one-second PlaybackPoller. Success and failure are
 * both posted to the main handler, where the Flutter result is answered.
 */
package app.platform;

import io.flutter.plugin.common.MethodChannel;

import java.net.ServerSocket;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.media.glue.DispatchRunnable;

import kotlin.text.StringsKt;

public final class SetUriTask implements Runnable {
    public final String controlUrl;
    public final DlnaController controller;
    public final Long startPositionTicks;
    public final String streamUrl;
    public final String title;
    public final MethodChannel.Result result;

    public SetUriTask(String controlUrl, DlnaController controller, Long startPositionTicks, String streamUrl, String title, MethodChannel.Result result) {
        this.controlUrl = controlUrl;
        this.controller = controller;
        this.startPositionTicks = startPositionTicks;
        this.streamUrl = streamUrl;
        this.title = title;
        this.result = result;
    }

    @Override
    public final void run() {
        String controlUrl = this.controlUrl;
        DlnaController dlnaController = this.controller;
        Long startPositionTicks = this.startPositionTicks;
        String title = this.title;
        MethodChannel.Result result = this.result;
        try {
            dlnaController.getClass();
            // The start time is formatted before any SOAP call, but it is sent only when the ticks
            // are positive.
            String startTime = DlnaController.formatTime(startPositionTicks);
            // The DIDL-Lite metadata is already entity-encoded inside the SOAP element. The URI
            // passes through escapeXml before insertion; the title twice, once for the DIDL-Lite
            // document and once for the SOAP element that carries it.
            DlnaController.soapAction(dlnaController, controlUrl, "SetAVTransportURI", StringsKt.trimIndent("\n                    <InstanceID>0</InstanceID>\n                    <CurrentURI>" + DlnaController.escapeXml(this.streamUrl) + "</CurrentURI>\n                    <CurrentURIMetaData>&lt;DIDL-Lite xmlns=&quot;urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/&quot; xmlns:dc=&quot;http://purl.org/dc/elements/1.1/&quot;&gt;&lt;item&gt;&lt;dc:title&gt;" + DlnaController.escapeXml(DlnaController.escapeXml(title)) + "&lt;/dc:title&gt;&lt;/item&gt;&lt;/DIDL-Lite&gt;</CurrentURIMetaData>\n                    "), 24);
            // A null or zero start sends no Seek, and Play follows directly.
            if (startPositionTicks != null && startPositionTicks.longValue() > 0) {
                DlnaController.soapAction(dlnaController, controlUrl, "Seek", "<InstanceID>0</InstanceID>\n<Unit>REL_TIME</Unit>\n<Target>" + startTime + "</Target>", 24);
            }
            DlnaController.soapAction(dlnaController, controlUrl, "Play", "<InstanceID>0</InstanceID>\n<Speed>1</Speed>", 24);
            // Session state is set only after Play succeeds. A throw from any earlier SOAP call
            // goes to the catch and leaves the previous active URLs as they were.
            dlnaController.activeControlUrl = controlUrl;
            // The rendering control and event URLs are looked up by this transport control URL and
            // may be null if none was recorded for it.
            dlnaController.activeRenderingControlUrl = dlnaController.renderingControlUrls.get(controlUrl);
            dlnaController.failureCount.set(0);
            dlnaController.eventSubscriptionUrl = dlnaController.eventSubscriptionUrls.get(controlUrl);
            try {
                // Any previous event server is closed first. Close errors are ignored so they
                // cannot stop the session from starting.
                ServerSocket serverSocket = dlnaController.eventServer;
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (Exception unused) {
            }
            dlnaController.eventServer = null;
            dlnaController.eventPort = 0;
            try {
                // Port 0 lets the system pick a free port, which is read back into eventPort. The
                // listener thread is a daemon, so it does not keep the process alive.
                ServerSocket serverSocket2 = new ServerSocket(0);
                dlnaController.eventServer = serverSocket2;
                dlnaController.eventPort = serverSocket2.getLocalPort();
                Thread thread = new Thread(new DispatchRunnable(serverSocket2, dlnaController, 12));
                thread.setDaemon(true);
                thread.start();
            } catch (Exception unused2) {
                // If the server cannot open, both fields are reset and playback continues without
                // an event listener.
                dlnaController.eventServer = null;
                dlnaController.eventPort = 0;
            }
            String eventUrl = dlnaController.eventSubscriptionUrl;
            // Subscription runs after the new event server is set up, and is skipped when no event
            // URL is known for this renderer.
            if (eventUrl != null) {
                dlnaController.subscribeEvents(eventUrl);
            }
            // The old poll is cancelled before pollFuture is replaced, so a previous session's
            // schedule is not left running through this field.
            Future future = dlnaController.pollFuture;
            if (future != null) {
                future.cancel(false);
            }
            dlnaController.pollFuture = null;
            // The first poll runs after 1 second, and each later one runs 1 second after the
            // previous poll finishes.
            dlnaController.pollFuture = dlnaController.scheduler.scheduleWithFixedDelay(new PlaybackPoller(dlnaController, 0), 1L, 1L, TimeUnit.SECONDS);
            dlnaController.mainHandler.post(new ConnectionStateTask(dlnaController, result, 1));
        } catch (Exception e) {
            // Kind 1 reports DLNA_PLAY_FAILED for a failure in any step here, the Seek included.
            dlnaController.mainHandler.post(new ErrorReporter(dlnaController, e, result, 1));
        }
    }
}
