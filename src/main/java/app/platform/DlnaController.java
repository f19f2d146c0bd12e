package app.platform;

import android.os.Handler;
import android.os.Looper;

import app.media.glue.DispatchRunnable;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Drives DLNA/UPnP media renderers for the DLNA channel: SSDP discovery, SOAP actions on the
 * active renderer's AVTransport and RenderingControl services, its GENA events and the DLNA state
 * stream. Network work runs on the executor and the scheduler; replies and events go through the
 * main handler. Discovery searches at the SSDP address and port given by the system properties
 * {@value #SSDP_ADDRESS_PROPERTY} and {@value #SSDP_PORT_PROPERTY}, the standard
 * 239.255.255.250:1900 unless set (runs and tests point them at a renderer on loopback).
 */
public final class DlnaController {
    public static final String SSDP_ADDRESS_PROPERTY = "moonfin.dlna.ssdpAddress";
    public static final String SSDP_PORT_PROPERTY = "moonfin.dlna.ssdpPort";
    static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    // How long one search listens for answers (the M-SEARCH asks for them within MX seconds).
    static final int SEARCH_WINDOW_MS = 2000;

    // Set and cleared by DlnaStateStreamHandler; events are dropped while it is null.
    public volatile EventChannel.EventSink eventSink;
    // The session: the renderer's AVTransport control URL (also its id) and its RenderingControl URL.
    public volatile String activeControlUrl;
    public volatile String activeRenderingControlUrl;
    // Found by discovery, keyed by AVTransport control URL.
    public final Map<String, String> renderingControlUrls = new ConcurrentHashMap<>();
    public final Map<String, String> eventSubscriptionUrls = new ConcurrentHashMap<>();
    public volatile String eventSubscriptionUrl;
    public final ExecutorService executor = Executors.newCachedThreadPool(daemonThreads());
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(daemonThreads());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile boolean discovering;
    public final AtomicInteger failureCount = new AtomicInteger();
    public volatile Future pollFuture;
    public volatile Future renewFuture;
    public volatile ServerSocket eventServer;
    public volatile int eventPort;
    public volatile String subscriptionId;

    private static ThreadFactory daemonThreads() {
        return runnable -> {
            Thread thread = new Thread(runnable, "dlna");
            thread.setDaemon(true);
            return thread;
        };
    }

    /**
     * Sends {kind: "dlna", state, message, positionTicks} to the state stream: at once on the main
     * thread (so before the caller's reply), posted there from other threads. As Kotlin's
     * default-argument mask: bit 2 leaves the message out, bit 4 the position.
     */
    public static void sendState(DlnaController controller, String state, String message, Long positionTicks, int mask) {
        LinkedHashMap event = new LinkedHashMap();
        event.put("kind", "dlna");
        event.put("state", state);
        if ((mask & 2) == 0 && message != null) {
            event.put("message", message);
        }
        if ((mask & 4) == 0 && positionTicks != null) {
            event.put("positionTicks", positionTicks);
        }
        DispatchRunnable send = new DispatchRunnable(controller, event, 11);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            send.run();
        } else {
            controller.mainHandler.post(send);
        }
    }

    /**
     * soapRequest with Kotlin's default arguments: the AVTransport service (mask bit 8) and a 5 s
     * timeout (bit 16). With bit 16 clear, as in the transport poll, the timeout is 3 s.
     */
    public static String soapAction(DlnaController controller, String url, String action, String body, int mask) {
        return soapRequest(url, action, body, AV_TRANSPORT, (mask & 16) != 0 ? 5000 : 3000);
    }

    /** Posts one SOAP action and returns the response; an HTTP or network failure throws. */
    public static String soapRequest(String url, String action, String body, String serviceType, int timeoutMs) {
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                + "<s:Body><u:" + action + " xmlns:u=\"" + serviceType + "\">" + body + "</u:" + action + "></s:Body></s:Envelope>";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setRequestProperty("SOAPAction", "\"" + serviceType + "#" + action + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(envelope.getBytes(Charsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != 200) {
                // A UPnP fault names its error in errorDescription.
                InputStream error = connection.getErrorStream();
                String description = error == null ? null : xmlText(readAll(error), "errorDescription");
                throw new IOException(action + " failed: HTTP " + code + (description == null ? "" : " " + description));
            }
            return readAll(connection.getInputStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e.getMessage(), e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), Charsets.UTF_8);
        }
    }

    /** "H:MM:SS" from 100 ns ticks; null is 0:00:00. */
    public static String formatTime(Long ticks) {
        long seconds = ticks == null ? 0 : ticks / 10_000_000L;
        return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** 100 ns ticks from "H:MM:SS" or "H:MM:SS.fff"; anything else (e.g. NOT_IMPLEMENTED) is 0. */
    public static long parseDuration(String time) {
        String[] parts = time.trim().split(":");
        if (parts.length != 3) {
            return 0;
        }
        double seconds = 0;
        for (String part : parts) {
            Double value = StringsKt.toDoubleOrNull(part);
            if (value == null) {
                return 0;
            }
            seconds = seconds * 60 + value;
        }
        return Math.round(seconds * 10_000_000L);
    }

    public static String escapeXml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String unescapeXml(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    /** The value of an HTTP header (name case-insensitive) in a block of header lines, or null. */
    public static String headerValue(String headers, String name) {
        for (String line : headers.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    /** The unescaped text of the first element named tag (any namespace prefix), or null. */
    public String xmlValue(String xml, String tag) {
        return xmlText(xml, tag);
    }

    private static String xmlText(String xml, String tag) {
        Matcher matcher = Pattern.compile("<(?:\\w+:)?" + Pattern.quote(tag) + "(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?" + Pattern.quote(tag) + ">", Pattern.DOTALL).matcher(xml);
        return matcher.find() ? unescapeXml(matcher.group(1).trim()) : null;
    }

    /**
     * Runs an action with the active AVTransport control URL on the executor. With no session it
     * answers NO_DLNA_SESSION; a failure answers DLNA_ACTION_FAILED after an "error" state.
     */
    public void executeWithResult(MethodChannel.Result result, Function1<String, Unit> action) {
        String controlUrl = activeControlUrl;
        if (controlUrl == null) {
            result.error("NO_DLNA_SESSION", "No active DLNA session", null);
            return;
        }
        executor.execute(() -> {
            try {
                action.invoke(controlUrl);
            } catch (Exception e) {
                mainHandler.post(new ErrorReporter(this, e, result, 3));
            }
        });
    }

    /**
     * Subscribes to the renderer's AVTransport events, with this controller's event server as the
     * callback, at the local address the renderer is reached from. Without an event server the
     * transport poll alone follows the state.
     */
    public void subscribeEvents(String eventUrl) {
        int port = eventPort;
        if (port == 0) {
            return;
        }
        // A connected UDP socket sends nothing; it only picks the local address toward the host.
        try (DatagramSocket route = new DatagramSocket()) {
            URL url = new URL(eventUrl);
            route.connect(InetAddress.getByName(url.getHost()), url.getPort() == -1 ? 80 : url.getPort());
            String callback = "http://" + route.getLocalAddress().getHostAddress() + ":" + port + "/";
            executor.execute(new UpnpSubscriber(eventUrl, this, callback, 0));
        } catch (Exception ignored) {
        }
    }

    /** Ends the event subscription (UNSUBSCRIBE, no more renewals) and closes the event server. */
    public void stopEventListener() {
        Future renewal = renewFuture;
        if (renewal != null) {
            renewal.cancel(false);
        }
        renewFuture = null;
        String sid = subscriptionId;
        String url = eventSubscriptionUrl;
        subscriptionId = null;
        eventSubscriptionUrl = null;
        if (sid != null && url != null) {
            executor.execute(new DispatchRunnable(url, sid, 14));
        }
        try {
            ServerSocket server = eventServer;
            if (server != null) {
                server.close();
            }
        } catch (Exception ignored) {
        }
        eventServer = null;
        eventPort = 0;
    }

    /** A GENA NOTIFY body: the TransportState in its LastChange becomes a state event. */
    public void handleNotify(String body) {
        String lastChange = xmlValue(body, "LastChange");
        Matcher matcher = Pattern.compile("<TransportState\\s+val=\"([^\"]*)\"").matcher(lastChange == null ? "" : lastChange);
        if (!matcher.find()) {
            return;
        }
        switch (matcher.group(1)) {
            case "PLAYING":
                sendState(this, "playing", null, null, 6);
                break;
            case "PAUSED_PLAYBACK":
                sendState(this, "paused", null, null, 6);
                break;
            case "TRANSITIONING":
                sendState(this, "buffering", null, null, 6);
                break;
            default:
                sendState(this, "idle", null, null, 6);
        }
    }

    /**
     * One SSDP search for media renderers. Each answering renderer not in seen has its
     * description read and its service URLs recorded, joins seen, and goes to found as
     * {id: AVTransport control URL, title: friendly name, subtitle: model name}.
     */
    public void discoverDevices(Set seen, Function1 found) {
        String address = System.getProperty(SSDP_ADDRESS_PROPERTY, "239.255.255.250");
        int port = Integer.getInteger(SSDP_PORT_PROPERTY, 1900);
        List<String> locations = new ArrayList<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + address + ":" + port + "\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: "
                    + MEDIA_RENDERER + "\r\n\r\n").getBytes(Charsets.UTF_8);
            socket.send(new DatagramPacket(search, search.length, InetAddress.getByName(address), port));
            long end = System.currentTimeMillis() + SEARCH_WINDOW_MS;
            byte[] buffer = new byte[4096];
            // Answers are collected until the window ends (the receive timeout throws).
            for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
                socket.setSoTimeout((int) left);
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String location = headerValue(new String(buffer, 0, packet.getLength(), Charsets.UTF_8), "LOCATION");
                if (location != null && !seen.contains(location) && !locations.contains(location)) {
                    locations.add(location);
                }
            }
        } catch (Exception ignored) {
        }
        for (String location : locations) {
            try {
                Map device = describe(location);
                if (device != null) {
                    seen.add(location);
                    found.invoke(device);
                }
            } catch (Exception ignored) {
                // Tried again in a later round.
            }
        }
    }

    /** Reads a device description; null when the device has no AVTransport service. */
    private Map describe(String location) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        String xml = readAll(connection.getInputStream());
        String base = xmlValue(xml, "URLBase");
        URL baseUrl = new URL(base == null || base.isEmpty() ? location : base);
        String controlUrl = null;
        String renderingUrl = null;
        String eventUrl = null;
        Matcher services = Pattern.compile("<service>(.*?)</service>", Pattern.DOTALL).matcher(xml);
        while (services.find()) {
            String service = services.group(1);
            String type = String.valueOf(xmlValue(service, "serviceType"));
            String control = xmlValue(service, "controlURL");
            String events = xmlValue(service, "eventSubURL");
            if (type.contains(":AVTransport:") && control != null) {
                controlUrl = new URL(baseUrl, control).toString();
                eventUrl = events == null ? null : new URL(baseUrl, events).toString();
            } else if (type.contains(":RenderingControl:") && control != null) {
                renderingUrl = new URL(baseUrl, control).toString();
            }
        }
        if (controlUrl == null) {
            return null;
        }
        if (renderingUrl != null) {
            renderingControlUrls.put(controlUrl, renderingUrl);
        }
        if (eventUrl != null) {
            eventSubscriptionUrls.put(controlUrl, eventUrl);
        }
        Map device = new LinkedHashMap();
        device.put("id", controlUrl);
        device.put("title", xmlValue(xml, "friendlyName"));
        device.put("subtitle", xmlValue(xml, "modelName"));
        return device;
    }
}
