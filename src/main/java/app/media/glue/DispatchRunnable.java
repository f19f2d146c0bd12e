/*
 * Holds a mode, a target and a payload so that work can be queued as a plain Runnable and later
 * carried out by run(), which casts both objects to the types its mode expects. The DLNA event
 * path chains instances together. Mode 12 blocks in an accept loop and hands each incoming
 * connection to the controller's executor as a new mode-13 instance. That instance reads one
 * NOTIFY request, answers it and passes the body to the controller. Mode 14 works on its own and
 * sends one UNSUBSCRIBE request to a URL.
 */
package app.media.glue;

import android.media.AudioTrack;

import app.audio2.Media3PlatformView;
import app.platform.ControllerHub;
import app.platform.DlnaController;
import app.platform.PadState;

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
    /**
     * Selects the branch in run(). The switch has no default, so a value with no case returns
     * without doing anything.
     */
    public final int mode;
    public final Object target;
    public final Object payload;

    /**
     * The arguments come in the order target, payload, mode, which is not the order the fields are
     * declared in.
     */
    public DispatchRunnable(Object target, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Uses target as the subscription URL and payload as the SID. Any failure, from URL parsing
     * through reading the reply, is swallowed, so the caller never learns whether the unsubscribe
     * worked.
     */
    private void sendUnsubscribeRequest() {
        String url = (String) target;
        String sid = (String) payload;
        try {
            URL parsedUrl = new URL(url);
            String host = parsedUrl.getHost();
            int port = parsedUrl.getPort() == -1 ? 80 : parsedUrl.getPort();
            String path = parsedUrl.getPath();
            if (path.length() == 0) path = "/";
            String request = "UNSUBSCRIBE " + path + " HTTP/1.1\r\n" +
                    "HOST: " + host + ":" + port + "\r\n" +
                    "SID: " + sid + "\r\n" +
                    "Connection: close\r\n\r\n";
            Socket socket = new Socket(host, port);
            // Bounds each read of the reply to 3 seconds. A peer that goes silent makes readLine
            // throw, and the catch below ends the method.
            socket.setSoTimeout(3000);
            socket.getOutputStream().write(request.getBytes(Charsets.UTF_8));
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), Charsets.UTF_8));
            // Drain the response headers up to the first empty line.
            while (true) {
                String line = reader.readLine();
                if (line == null || line.isEmpty()) break;
            }
            // Closes only after the header block is drained. Any response body is never read.
            socket.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 23: {
                Media3PlatformView output = (Media3PlatformView) target;
                List cues = (List) payload;
                // pendingCues is cleared whether or not the cues are shown. While cuesHidden is
                // set, these cues are dropped.
                output.pendingCues = null;
                if (!output.cuesHidden) {
                    output.subtitleView.setCues(cues);
                }
                return;
            }
            case 11: {
                DlnaController delegate = (DlnaController) target;
                LinkedHashMap state = (LinkedHashMap) payload;
                // Reads the sink once. If no Flutter listener is attached, the state map is
                // discarded.
                EventChannel.EventSink activeSink = delegate.eventSink;
                if (activeSink != null) {
                    activeSink.success(state);
                }
                return;
            }
            case 12: {
                ServerSocket serverSocket = (ServerSocket) target;
                DlnaController dlnaController = (DlnaController) payload;
                try {
                    // The loop ends only when accept() throws, for example after the server socket
                    // is closed from elsewhere. The catch then ends the task.
                    while (!serverSocket.isClosed()) {
                        Socket clientSocket = serverSocket.accept();
                        // Each client is served on the controller's executor, so a slow sender
                        // never holds up the accept loop.
                        dlnaController.executor.execute(new DispatchRunnable(clientSocket, dlnaController, 13));
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 13: {
                Socket clientSocket = (Socket) target;
                DlnaController dlnaController = (DlnaController) payload;
                try {
                    // A client that stalls for 5 seconds makes a read throw. The catch then closes
                    // its socket and handleNotify is not called.
                    clientSocket.setSoTimeout(5000);
                    BufferedReader requestReader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream(), Charsets.UTF_8));
                    ArrayList requestLines = new ArrayList();
                    while (true) {
                        String requestLine = requestReader.readLine();
                        if (requestLine == null || requestLine.isEmpty()) break;
                        requestLines.add(requestLine);
                    }
                    Object entry = null;
                    for (Object line : requestLines) {
                        // The header name is matched without regard to case, and the first
                        // matching line wins.
                        if (StringsKt.startsWith((String) line, "Content-Length:", true)) {
                            entry = line;
                            break;
                        }
                    }
                    String header = (String) entry;
                    String lengthText;
                    Integer parsedLength;
                    int contentLength;
                    // Takes the text after the first colon, trims it and parses it. For example,
                    // "Content-Length: 42" gives 42. A missing header, or a value such as "abc",
                    // gives 0, so no body is read.
                    if (header != null && (lengthText = StringsKt.trim((CharSequence) StringsKt.substringAfter(header, ":", header)).toString()) != null
                            && (parsedLength = StringsKt.toIntOrNull(lengthText)) != null) {
                        contentLength = parsedLength;
                    } else {
                        contentLength = 0;
                    }
                    String notifyBody = "";
                    if (contentLength > 0) {
                        StringBuilder body = new StringBuilder();
                        // Reads Content-Length bytes of UTF-8 in chunks of up to 8192 characters,
                        // counting each character's encoded bytes (a surrogate pair's halves 2
                        // each). An early end of stream keeps what was read so far.
                        char[] buffer = new char[Math.min(contentLength, 8192)];
                        int bytesRead = 0;
                        while (bytesRead < contentLength) {
                            // Each char costs at least one byte, so asking for no more chars than
                            // bytes remain cannot overshoot the body.
                            int charsRead = requestReader.read(buffer, 0, Math.min(buffer.length, contentLength - bytesRead));
                            if (charsRead < 0) break;
                            body.append(buffer, 0, charsRead);
                            for (int i = 0; i < charsRead; i++) {
                                // For example, 'a' counts 1, 'é' (0xE9) counts 2, '€' (0x20AC)
                                // counts 3, and an emoji stored as two surrogates counts 2+2=4,
                                // matching its UTF-8 length.
                                bytesRead += buffer[i] < 0x80 ? 1 : buffer[i] < 0x800 || Character.isSurrogate(buffer[i]) ? 2 : 3;
                            }
                        }
                        notifyBody = body.toString();
                    }
                    OutputStream outputStream = clientSocket.getOutputStream();
                    // The 200 reply is written and the socket closed before handleNotify runs, so
                    // the sender is not kept waiting on that work.
                    String response = "HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n";
                    outputStream.write(response.getBytes(Charsets.UTF_8));
                    clientSocket.close();
                    // A body that is empty or only whitespace is not passed on.
                    if (!StringsKt.isBlank(notifyBody)) {
                        dlnaController.handleNotify(notifyBody);
                    }
                } catch (Exception failure) {
                    // This also catches an exception thrown by handleNotify, after the socket is
                    // already closed. Closing it again is harmless here because any error is
                    // ignored.
                    try {
                        clientSocket.close();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            case 14: {
                sendUnsubscribeRequest();
                return;
            }
            case 20: {
                MultiDelegate multiDelegate = (MultiDelegate) target;
                List updates = (List) payload;
                try {
                    // Any Throwable is caught (as runCatching does) instead of escaping the runnable.
                    multiDelegate.syncChannels(updates);
                } catch (Throwable ignored) {
                }
                return;
            }
            case 21: {
                VariantHolder watchNext = (VariantHolder) target;
                List updates = (List) payload;
                // Uses the same catch-all as mode 20.
                try {
                    watchNext.syncWatchNext(updates);
                } catch (Throwable ignored) {
                }
                return;
            }
            case 15: {
                LibretroBridge bridge = (LibretroBridge) target;
                AudioTrack created = (AudioTrack) payload;
                // The bridge's static handler receives both the bridge and the created track.
                LibretroBridge.handleAudioTrack(bridge, created);
                return;
            }
            case 16: {
                MainActivity activity = (MainActivity) target;
                LinkedHashMap event = (LinkedHashMap) payload;
                // Reads the sink once. If no listener is attached, the gamepad event is dropped.
                EventChannel.EventSink gamepadSink = activity.gamepadEventSink;
                if (gamepadSink != null) {
                    gamepadSink.success(event);
                }
                return;
            }
            case 17: {
                MainActivity activity = (MainActivity) target;
                Map axes = (Map) payload;
                // If the diagnostics channel is not set, the axis map is dropped.
                MethodChannel diagnostics = activity.diagnosticsChannel;
                if (diagnostics != null) {
                    diagnostics.invokeMethod("onControllerDiagnosticsAxes", axes);
                }
                return;
            }
            case 18: {
                MainActivity activity = (MainActivity) target;
                // The payload is forwarded unchanged, whatever its type.
                Object event = payload;
                MethodChannel diagnostics = activity.diagnosticsChannel;
                if (diagnostics != null) {
                    diagnostics.invokeMethod("onControllerDiagnosticsButton", event);
                }
                return;
            }
            case 19: {
                PadState pad = (PadState) target;
                ControllerHub manager = (ControllerHub) payload;
                PadState defaultPad = manager.defaultPad;
                // Looks up the pads map by the pad's device id. Both checks below compare object
                // identity, not equality.
                Object registeredPad = manager.pads.get(pad.device);
                // Acts only when this pad is the default pad or is the pad registered at its own
                // device id, and only while controls are enabled.
                if ((pad == defaultPad || registeredPad == pad) && manager.enabled) {
                    // Clears the scheduled runnable and marks the pad paused before the bridge
                    // opens the menu for the pad's port.
                    pad.scheduledRunnable = null;
                    pad.paused = true;
                    manager.bridge.onMenu(pad.port);
                }
                return;
            }
        }
    }
}
