package app.media.glue;

import android.media.AudioTrack;

import app.audio2.AudioOutput;
import app.platform.ControllerHub;
import app.platform.DlnaController;
import app.platform.ProfileState;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import app.support.VariantHolder;
import pa.MultiDelegate;

import org.moonfin.androidtv.LibretroBridge;
import org.moonfin.androidtv.MainActivity;

/**
 * Runs one of many small deferred tasks, chosen by mode, each casting target and payload to the
 * types that mode expects. A mode with the wrong object types fails with ClassCastException.
 * Modes 11 to 14 serve DLNA: a state event, the GENA event server, one NOTIFY, UNSUBSCRIBE.
 * 15 to 19 serve the emulator bridge and controllers; 20 publishes the TV channels, 21 the Watch
 * Next rows; 23 shows cues on the platform-view player.
 */
public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(Object target, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Sends a UPnP-style UNSUBSCRIBE for subscription id payload to URL target. Every failure is
     * swallowed, so this is best effort.
     */
    private void sendUnsubscribeRequest() {
        String url = (String) target;
        String sid = (String) payload;
        try {
            URL parsedUrl = new URL(url);
            String host = parsedUrl.getHost();
            // A URL without an explicit port reports -1; HTTP's default of 80 is used instead.
            int port = parsedUrl.getPort() == -1 ? 80 : parsedUrl.getPort();
            String path = parsedUrl.getPath();
            // An empty path would leave the request line without a target, so the root path is
            // sent.
            if (path.length() == 0) path = "/";
            String request = "UNSUBSCRIBE " + path + " HTTP/1.1\r\n" +
                    "HOST: " + host + ":" + port + "\r\n" +
                    "SID: " + sid + "\r\n" +
                    "Connection: close\r\n\r\n";
            Socket socket = new Socket(host, port);
            // Bounds each blocking read to 3 seconds so a silent peer cannot stall this thread
            // forever.
            socket.setSoTimeout(3000);
            socket.getOutputStream().write(request.getBytes(Charsets.UTF_8));
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), Charsets.UTF_8));
            // Drain the response headers up to the first empty line.
            while (true) {
                String line = reader.readLine();
                if (line == null || !(line.length() > 0)) break;
            }
            socket.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 23: {
                AudioOutput eventComposer2 = (AudioOutput) target;
                List song2 = (List) payload;
                // Pending cues are cleared in every case. The new cues are shown only while cues
                // are not hidden.
                eventComposer2.pendingCues = null;
                if (!eventComposer2.cuesHidden) {
                    eventComposer2.subtitleView.setCues(song2);
                }
                return;
            }
            case 11: {
                DlnaController delegate = (DlnaController) target;
                LinkedHashMap state = (LinkedHashMap) payload;
                EventChannel.EventSink activeSink = delegate.eventSink;
                // Events are dropped while no Flutter listener is attached.
                if (activeSink != null) {
                    activeSink.success(state);
                }
                return;
            }
            case 12: {
                ServerSocket serverSocket = (ServerSocket) target;
                DlnaController dlnaController = (DlnaController) payload;
                try {
                    // Each accepted connection is handled on the executor as mode 13. The loop
                    // ends on any exception, including the SocketException thrown when the server
                    // socket is closed.
                    while (!serverSocket.isClosed()) {
                        Socket clientSocket2 = serverSocket.accept();
                        Object mainState = dlnaController;
                        DispatchRunnable notifyTask = new DispatchRunnable(clientSocket2, mainState, 13);
                        dlnaController.executor.execute(notifyTask);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 13: {
                Socket clientSocket = (Socket) target;
                DlnaController state2 = (DlnaController) payload;
                try {
                    // A 5 second read timeout stops a stalled sender from holding an executor
                    // thread.
                    clientSocket.setSoTimeout(5000);
                    BufferedReader requestReader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream(), Charsets.UTF_8));
                    ArrayList requestLines = new ArrayList();
                    // Reads header lines until the first empty line or end of stream.
                    while (true) {
                        String str2 = requestReader.readLine();
                        if (str2 == null) break;
                        int method = str2.length() > 0 ? 1 : 0;
                        if (method == 0) break;
                        requestLines.add(str2);
                    }
                    Object entry = null;
                    for (Object line : requestLines) {
                        if (StringsKt.startsWith((String) line, "Content-Length:", true)) {
                            entry = line;
                            break;
                        }
                    }
                    String header = (String) entry;
                    String lengthText;
                    Integer parsedLength;
                    int contentLength;
                    // A missing or unparsable Content-Length counts as 0, so no body is read.
                    if (header != null && (lengthText = StringsKt.trim((CharSequence) StringsKt.substringAfter(header, ":", header)).toString()) != null
                            && (parsedLength = StringsKt.toIntOrNull(lengthText)) != null) {
                        contentLength = parsedLength;
                    } else {
                        contentLength = 0;
                    }
                    String str2 = "";
                    if (contentLength > 0) {
                        StringBuilder body = new StringBuilder();
                        // Reads Content-Length bytes of UTF-8 in chunks of up to 8192 characters,
                        // counting each character's encoded bytes (a surrogate pair's halves 2
                        // each). An early end of stream keeps what was read so far.
                        char[] buffer = new char[Math.min(contentLength, 8192)];
                        int range = 0;
                        while (range < contentLength) {
                            int redirectsCount = requestReader.read(buffer, 0, Math.min(buffer.length, contentLength - range));
                            if (redirectsCount < 0) break;
                            body.append(buffer, 0, redirectsCount);
                            for (int i = 0; i < redirectsCount; i++) {
                                range += buffer[i] < 0x80 ? 1 : buffer[i] < 0x800 || Character.isSurrogate(buffer[i]) ? 2 : 3;
                            }
                        }
                        str2 = body.toString();
                    }
                    OutputStream outputStream = clientSocket.getOutputStream();
                    // The sender is acknowledged and the socket closed before the notification is
                    // handled, so slow handling does not hold the connection open.
                    String datagramPayload = "HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n";
                    outputStream.write(datagramPayload.getBytes(Charsets.UTF_8));
                    clientSocket.close();
                    // Blank bodies are acknowledged but not passed on.
                    if (!StringsKt.isBlank(str2)) {
                        state2.handleNotify(str2);
                    }
                } catch (Exception ignored2) {
                    // On failure the socket is still closed, and any error from closing is
                    // ignored.
                    try {
                        clientSocket.close();
                    } catch (Exception extendedSession6) {
                    }
                }
                return;
            }
            case 14: {
                sendUnsubscribeRequest();
                return;
            }
            case 20: {
                MultiDelegate eventInput3 = (MultiDelegate) target;
                List updates = (List) payload;
                try {
                    // Any Throwable is caught (as runCatching does) instead of escaping the runnable.
                    eventInput3.syncChannels(updates);
                } catch (Throwable extendedSession21) {
                    ResultKt.createFailure(extendedSession21);
                }
                return;
            }
            case 21: {
                VariantHolder viewType = (VariantHolder) target;
                List mutationsList = (List) payload;
                try {
                    viewType.syncWatchNext(mutationsList);
                } catch (Throwable inaccessible5) {
                    ResultKt.createFailure(inaccessible5);
                }
                return;
            }
            case 15: {
                LibretroBridge bridge = (LibretroBridge) target;
                AudioTrack created = (AudioTrack) payload;
                LibretroBridge.handleAudioTrack(bridge, created);
                return;
            }
            case 16: {
                MainActivity state3 = (MainActivity) target;
                LinkedHashMap state21 = (LinkedHashMap) payload;
                EventChannel.EventSink gamepadSink = state3.gamepadEventSink;
                // Gamepad events are dropped while no Flutter listener is attached.
                if (gamepadSink != null) {
                    gamepadSink.success(state21);
                }
                return;
            }
            case 17: {
                MainActivity owner2 = (MainActivity) target;
                Map active = (Map) payload;
                MethodChannel viewState = owner2.diagnosticsChannel;
                // Diagnostics are only sent while the channel exists; otherwise they are dropped.
                if (viewState != null) {
                    viewState.invokeMethod("onControllerDiagnosticsAxes", active);
                }
                return;
            }
            case 18: {
                MainActivity owner3 = (MainActivity) target;
                Object event = payload;
                MethodChannel methodChannel5 = owner3.diagnosticsChannel;
                if (methodChannel5 != null) {
                    methodChannel5.invokeMethod("onControllerDiagnosticsButton", event);
                }
                return;
            }
            case 19: {
                ProfileState stream = (ProfileState) target;
                ControllerHub manager = (ControllerHub) payload;
                ProfileState stream2 = manager.defaultPad;
                Object controllerPort = manager.pads.get(stream.device);
                // Acts only when this pad is the default pad or is the pad registered at its own
                // device id, and only while controls are enabled.
                if ((stream == stream2 || controllerPort == stream) && manager.enabled) {
                    stream.scheduledRunnable = null;
                    stream.paused = true;
                    manager.bridge.onMenu(stream.port);
                }
                return;
            }
        }
    }
}
