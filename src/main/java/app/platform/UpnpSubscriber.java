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

/**
 * Manages UPnP event subscriptions over a raw socket. Kind 0 subscribes with a callback URL, and
 * kind 2 renews with the SID. The two constructors differ only in parameter order.
 */
public final class UpnpSubscriber implements Runnable {
    public final int $r8$classId;
    public final String this$1;
    public final DlnaController this$0;
    public final String $sid;

    public UpnpSubscriber(String str, DlnaController dlnaController, String str2, int i) {
        this.$r8$classId = i;
        this.this$1 = str;
        this.this$0 = dlnaController;
        this.$sid = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0: subscribe with a callback URL, 2: renew with the SID, 1 and 3: renew only if the SID is still current
        switch (this.$r8$classId) {
            case 0:
                String str = this.this$1;
                DlnaController dlnaController = this.this$0;
                String str2 = this.$sid;
                try {
                    URL url = new URL(str);
                    String host = url.getHost();
                    int port = url.getPort();
                    if (port == -1) {
                        port = 80;
                    }
                    String path = url.getPath();
                    // An empty path would give an invalid request line, so "/" is sent instead.
                    if (path.length() == 0) {
                        path = "/";
                    }
                    // The request asks for 1800 seconds (30 minutes). Renewal is scheduled at 25
                    // minutes so it lands before the subscription expires.
                    String request = "SUBSCRIBE " + path + " HTTP/1.1\r\n"
                            + "HOST: " + host + ":" + port + "\r\n"
                            + "CALLBACK: <" + str2 + ">\r\n"
                            + "NT: upnp:event\r\nTIMEOUT: Second-1800\r\nConnection: close\r\n\r\n";
                    Socket socket = new Socket(host, port);
                    // A 5-second read timeout keeps a silent device from holding the thread. A
                    // timeout throws, and the catch below swallows it.
                    socket.setSoTimeout(5000);
                    OutputStream outputStream = socket.getOutputStream();
                    Charset charset = Charsets.UTF_8;
                    byte[] bytes = request.getBytes(charset);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    outputStream.write(bytes);
                    InputStream inputStream = socket.getInputStream();
                    Intrinsics.checkNotNullExpressionValue(inputStream, "getInputStream(...)");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset), 8192);
                    StringBuilder sb = new StringBuilder();
                    String line = bufferedReader.readLine();
                    // Only header lines are read. Reading stops at the blank line that ends the
                    // headers, or at end of stream.
                    while (line != null && line.length() > 0) {
                        sb.append(line).append('\n');
                        line = bufferedReader.readLine();
                    }
                    String string2 = sb.toString();
                    socket.close();
                    String strH = DlnaController.headerValue(string2, "SID");
                    // Without a SID header there is no subscription, so nothing is stored or
                    // scheduled and no error is raised.
                    if (strH != null) {
                        dlnaController.subscriptionId = strH;
                        // The renewal is tied to this SID, and kind 1 checks that it is still
                        // current before acting.
                        dlnaController.renewFuture = dlnaController.scheduler.schedule(new UpnpSubscriber(dlnaController, str, strH, 1), 25L, TimeUnit.MINUTES);
                    }
                } catch (Exception unused) {
                }
                return;
            case 1:
                DlnaController dlnaController2 = this.this$0;
                String str3 = dlnaController2.subscriptionId;
                String str4 = this.$sid;
                // If the SID was replaced or cleared, the stale renewal is dropped. The network
                // work runs on the executor, not on the scheduler thread.
                if (Intrinsics.areEqual(str3, str4)) {
                    dlnaController2.executor.execute(new UpnpSubscriber(this.this$1, dlnaController2, str4, 2));
                }
                return;
            case 2:
                String str5 = this.this$1;
                DlnaController dlnaController3 = this.this$0;
                String str6 = this.$sid;
                try {
                    URL url2 = new URL(str5);
                    String host2 = url2.getHost();
                    int port2 = url2.getPort();
                    if (port2 == -1) {
                        port2 = 80;
                    }
                    String path2 = url2.getPath();
                    if (path2.length() == 0) {
                        path2 = "/";
                    }
                    // A renewal sends SID in place of CALLBACK and NT, and keeps the same
                    // 1800-second timeout.
                    String request2 = "SUBSCRIBE " + path2 + " HTTP/1.1\r\n"
                            + "HOST: " + host2 + ":" + port2 + "\r\n"
                            + "SID: " + str6 + "\r\n"
                            + "TIMEOUT: Second-1800\r\nConnection: close\r\n\r\n";
                    Socket socket2 = new Socket(host2, port2);
                    socket2.setSoTimeout(5000);
                    OutputStream outputStream2 = socket2.getOutputStream();
                    Charset charset2 = Charsets.UTF_8;
                    byte[] bytes2 = request2.getBytes(charset2);
                    Intrinsics.checkNotNullExpressionValue(bytes2, "getBytes(...)");
                    outputStream2.write(bytes2);
                    InputStream inputStream2 = socket2.getInputStream();
                    Intrinsics.checkNotNullExpressionValue(inputStream2, "getInputStream(...)");
                    BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(inputStream2, charset2), 8192);
                    String line2;
                    // The response headers are read and discarded, and the status line is not
                    // checked.
                    do {
                        line2 = bufferedReader2.readLine();
                    } while (line2 != null && line2.length() > 0);
                    socket2.close();
                    // The SID is checked again after the round trip because it may have changed
                    // meanwhile. Kind 3 behaves like kind 1 and chains the next renewal.
                    if (Intrinsics.areEqual(dlnaController3.subscriptionId, str6)) {
                        dlnaController3.renewFuture = dlnaController3.scheduler.schedule(new UpnpSubscriber(dlnaController3, str5, str6, 3), 25L, TimeUnit.MINUTES);
                    }
                    return;
                } catch (Exception unused2) {
                }
                return;
            default:
                DlnaController dlnaController4 = this.this$0;
                String str7 = dlnaController4.subscriptionId;
                String str8 = this.$sid;
                if (Intrinsics.areEqual(str7, str8)) {
                    dlnaController4.executor.execute(new UpnpSubscriber(this.this$1, dlnaController4, str8, 2));
                }
                return;
        }
    }

    /**
     * Takes the same fields as the other constructor, in a different order.
     */
    public UpnpSubscriber(DlnaController dlnaController, String str, String str2, int i) {
        this.$r8$classId = i;
        this.this$0 = dlnaController;
        this.this$1 = str;
        this.$sid = str2;
    }
}
