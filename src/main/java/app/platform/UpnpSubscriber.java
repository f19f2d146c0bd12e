/*
 * Manages a UPnP event subscription with raw HTTP over a socket. Kind 0 sends the first SUBSCRIBE
 * with a callback URL and an 1800-second timeout, stores the SID from the reply on the controller
 * and schedules a renewal check. Each check (kind 1 or 3) runs only if subscriptionId still equals
 * its SID, then hands kind 2 to the executor. Kind 2 sends SUBSCRIBE with that SID and, if it is
 * still current, schedules the next check. Changing or clearing subscriptionId ends the chain.
 */
package app.platform;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

public final class UpnpSubscriber implements Runnable {
    public final int kind;
    public final String eventUrl;
    public final DlnaController controller;
    public final String callbackOrSid;

    public UpnpSubscriber(String eventUrl, DlnaController controller, String callbackOrSid, int kind) {
        this.kind = kind;
        this.eventUrl = eventUrl;
        this.controller = controller;
        this.callbackOrSid = callbackOrSid;
    }

    @Override
    public final void run() {
        // 0: subscribe with a callback URL, 2: renew with the SID, 1 and 3: renew only if the SID is still current
        switch (this.kind) {
            case 0:
                String eventUrl = this.eventUrl;
                DlnaController dlnaController = this.controller;
                String callback = this.callbackOrSid;
                // Every error in this block, from a malformed URL to a refused connection or read
                // timeout, is caught and dropped, with no retry.
                try {
                    URL url = new URL(eventUrl);
                    String host = url.getHost();
                    int port = url.getPort();
                    // getPort returns -1 when the URL names no port, so the HTTP default of 80 is
                    // used.
                    if (port == -1) {
                        port = 80;
                    }
                    String path = url.getPath();
                    // An empty path becomes "/" so the request line stays valid.
                    if (path.length() == 0) {
                        path = "/";
                    }
                    // Only this first request carries CALLBACK and NT: upnp:event; renewals send
                    // the SID instead.
                    String request = "SUBSCRIBE " + path + " HTTP/1.1\r\n"
                            + "HOST: " + host + ":" + port + "\r\n"
                            + "CALLBACK: <" + callback + ">\r\n"
                            + "NT: upnp:event\r\nTIMEOUT: Second-1800\r\nConnection: close\r\n\r\n";
                    Socket socket = new Socket(host, port);
                    // The 5-second read timeout keeps a silent renderer from blocking this thread;
                    // a timeout throws into the catch.
                    socket.setSoTimeout(5000);
                    OutputStream outputStream = socket.getOutputStream();
                    Charset charset = Charsets.UTF_8;
                    byte[] bytes = request.getBytes(charset);
                    outputStream.write(bytes);
                    InputStream inputStream = socket.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset), 8192);
                    StringBuilder sb = new StringBuilder();
                    String line = bufferedReader.readLine();
                    // Only the status line and headers are read, up to the first blank line or end
                    // of stream; the body is never read.
                    while (line != null && line.length() > 0) {
                        sb.append(line).append('\n');
                        line = bufferedReader.readLine();
                    }
                    String headers = sb.toString();
                    socket.close();
                    String sid = DlnaController.headerValue(headers, "SID");
                    // With no SID in the reply, nothing is stored or scheduled, so this
                    // subscription is never renewed.
                    if (sid != null) {
                        dlnaController.subscriptionId = sid;
                        // Renewing at 25 minutes of the 30-minute (1800 s) timeout leaves 5
                        // minutes to spare. renewFuture keeps the handle on the controller.
                        dlnaController.renewFuture = dlnaController.scheduler.schedule(new UpnpSubscriber(dlnaController, eventUrl, sid, 1), 25L, TimeUnit.MINUTES);
                    }
                } catch (Exception unused) {
                }
                return;
            case 1:
                String currentSid = controller.subscriptionId;
                String sid = this.callbackOrSid;
                // A SID replaced or cleared since scheduling stops the renewal here.
                if (Intrinsics.areEqual(currentSid, sid)) {
                    // The network request runs on the executor, not on the scheduler thread.
                    controller.executor.execute(new UpnpSubscriber(this.eventUrl, controller, sid, 2));
                }
                return;
            case 2:
                String renewUrl = this.eventUrl;
                String renewSid = this.callbackOrSid;
                try {
                    URL url2 = new URL(renewUrl);
                    String host2 = url2.getHost();
                    int port2 = url2.getPort();
                    if (port2 == -1) {
                        port2 = 80;
                    }
                    String path2 = url2.getPath();
                    if (path2.length() == 0) {
                        path2 = "/";
                    }
                    // The renewal sends only SID and TIMEOUT, with no CALLBACK or NT header.
                    String request2 = "SUBSCRIBE " + path2 + " HTTP/1.1\r\n"
                            + "HOST: " + host2 + ":" + port2 + "\r\n"
                            + "SID: " + renewSid + "\r\n"
                            + "TIMEOUT: Second-1800\r\nConnection: close\r\n\r\n";
                    Socket socket2 = new Socket(host2, port2);
                    socket2.setSoTimeout(5000);
                    OutputStream outputStream2 = socket2.getOutputStream();
                    Charset charset2 = Charsets.UTF_8;
                    byte[] bytes2 = request2.getBytes(charset2);
                    outputStream2.write(bytes2);
                    InputStream inputStream2 = socket2.getInputStream();
                    BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(inputStream2, charset2), 8192);
                    String line2;
                    // Response headers are read and thrown away. Any reply that arrives without an
                    // exception counts as renewed, whatever its status code.
                    do {
                        line2 = bufferedReader2.readLine();
                    } while (line2 != null && line2.length() > 0);
                    socket2.close();
                    // The SID is checked again after the round trip, since it may have changed
                    // while the request was in flight.
                    if (Intrinsics.areEqual(controller.subscriptionId, renewSid)) {
                        // The next check is kind 3, which goes through the same default branch as
                        // any kind other than 0, 1 and 2.
                        controller.renewFuture = controller.scheduler.schedule(new UpnpSubscriber(controller, renewUrl, renewSid, 3), 25L, TimeUnit.MINUTES);
                    }
                    return;
                } catch (Exception unused2) {
                }
                return;
            default:
                String storedSid = controller.subscriptionId;
                String pendingSid = this.callbackOrSid;
                // Same rule as kind 1: only a SID that is still current leads to another renewal
                // request.
                if (Intrinsics.areEqual(storedSid, pendingSid)) {
                    controller.executor.execute(new UpnpSubscriber(this.eventUrl, controller, pendingSid, 2));
                }
                return;
        }
    }

    /**
     * Fills the same fields as the first constructor, with controller and eventUrl swapped in the
     * argument list; the scheduled renewal checks are built with this one.
     */
    public UpnpSubscriber(DlnaController controller, String eventUrl, String callbackOrSid, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.eventUrl = eventUrl;
        this.callbackOrSid = callbackOrSid;
    }
}
