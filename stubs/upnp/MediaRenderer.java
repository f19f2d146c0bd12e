// Stand-in for a DLNA/UPnP media renderer (a TV or speaker on the network, the device the DLNA
// channel drives); no registry serves one. A small real server on loopback: SSDP M-SEARCH answers
// (one responder for every renderer in this process, at 127.0.0.1:ssdpPort()), its description
// XML, the AVTransport actions SetAVTransportURI, Play, Pause, Stop, Seek, GetTransportInfo and
// GetPositionInfo, the RenderingControl actions SetVolume and GetVolume, and GENA SUBSCRIBE,
// UNSUBSCRIBE and a NOTIFY (LastChange) to each subscriber when the transport state changes. It
// keeps real state from the calls it gets: URI and title, transport state, a position that runs
// while playing, and volume. play(), pause() and stop() change the state from the renderer's side.
package upnp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each instance is one renderer on its own loopback HTTP server, whose request threads send
 * description, SOAP control and GENA requests through serve, while one shared static UDP thread
 * answers searches for every renderer in the running list. SOAP actions and the public play, pause
 * and stop methods change state under the instance lock and report it through change. change
 * queues a NOTIFY for each subscriber on that renderer's single notifier thread, so its events
 * leave in order. Instances come only from start, which opens the search socket before the first
 * renderer exists.
 */
public final class MediaRenderer {
    private static final String DEVICE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";
    private static final List<MediaRenderer> running = new CopyOnWriteArrayList<>();
    private static DatagramSocket ssdp;

    public final String name;
    private final String udn = "uuid:" + UUID.randomUUID();
    private final HttpServer server;
    private final ExecutorService notifier = Executors.newSingleThreadExecutor(MediaRenderer::daemon);
    // GENA subscribers: SID to callback URL, and each one's next event key.
    private final Map<String, String> subscribers = new LinkedHashMap<>();
    private final Map<String, Integer> eventKeys = new LinkedHashMap<>();
    private String transportState = "NO_MEDIA_PRESENT";
    private String uri = "";
    private String title = "";
    private long positionMs;
    private long playingSinceMs;
    private int volume = 50;

    private MediaRenderer(String name) throws IOException {
        this.name = name;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(MediaRenderer::daemon));
        server.start();
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "renderer");
        thread.setDaemon(true);
        return thread;
    }

    /** Starts a renderer with this friendly name; SSDP searches find it from now on. */
    public static synchronized MediaRenderer start(String name) throws IOException {
        ssdpPort();
        MediaRenderer renderer = new MediaRenderer(name);
        running.add(renderer);
        return renderer;
    }

    /** The loopback UDP port where searches are answered (the responder starts on first use). */
    public static synchronized int ssdpPort() {
        if (ssdp == null) {
            try {
                ssdp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Thread thread = daemon(MediaRenderer::answerSearches);
            thread.start();
        }
        return ssdp.getLocalPort();
    }

    public String location() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/description.xml";
    }

    /** Its AVTransport control URL, the id the DLNA channel knows it by. */
    public String controlUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/AVTransport/control";
    }

    private static void answerSearches() {
        byte[] buffer = new byte[4096];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(packet);
                String search = new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8);
                String st = header(search, "ST");
                if (!search.startsWith("M-SEARCH") || !"\"ssdp:discover\"".equals(header(search, "MAN")) || st == null) {
                    continue;
                }
                // Unlike a UPnP device, this answers at once without waiting a random time up to
                // MX, and never sends multicast alive or byebye notices. Each matching renderer
                // sends one reply that repeats the ST and uses the USN udn::device type, where
                // UPnP expects several replies for ssdp:all and a USN of just the uuid for a uuid
                // search.
                for (MediaRenderer renderer : running) {
                    if (st.equals("ssdp:all") || st.equals("upnp:rootdevice") || st.equals(DEVICE) || st.equals(renderer.udn)) {
                        byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + renderer.location()
                                + "\r\nSERVER: Linux/1.0 UPnP/1.0 MediaRendererStandIn/1.0\r\nST: " + st + "\r\nUSN: " + renderer.udn
                                + "::" + DEVICE + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                        ssdp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                    }
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The description lists SCPD URLs for both services and an event URL for RenderingControl,
        // but all of these fall to the 404 branch here, while a UPnP device serves its SCPD
        // documents and eventing for each service.
        if (method.equals("GET") && path.equals("/description.xml")) {
            reply(exchange, 200, description());
        } else if (method.equals("POST") && path.endsWith("/control")) {
            String soapAction = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
            String service = path.startsWith("/AVTransport/") ? AV_TRANSPORT : RENDERING_CONTROL;
            String action = soapAction.substring(soapAction.indexOf('#') + 1);
            try {
                String out = act(service, action, body);
                reply(exchange, 200, envelope("<u:" + action + "Response xmlns:u=\"" + service + "\">" + out + "</u:" + action + "Response>"));
            } catch (Fault fault) {
                reply(exchange, 500, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                        + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + fault.code + "</errorCode><errorDescription>"
                        + fault.getMessage() + "</errorDescription></UPnPError></detail></s:Fault>"));
            }
        } else if (path.equals("/AVTransport/event") && (method.equals("SUBSCRIBE") || method.equals("UNSUBSCRIBE"))) {
            subscription(exchange, method);
        } else {
            reply(exchange, 404, "");
        }
    }

    private void subscription(HttpExchange exchange, String method) throws IOException {
        String sid = exchange.getRequestHeaders().getFirst("SID");
        String callback = exchange.getRequestHeaders().getFirst("CALLBACK");
        synchronized (this) {
            if (method.equals("UNSUBSCRIBE") || sid != null) {
                // An unknown SID (ended or expired) fails the precondition.
                if (sid == null || !subscribers.containsKey(sid)) {
                    exchange.sendResponseHeaders(412, -1);
                    exchange.close();
                    return;
                }
                if (method.equals("UNSUBSCRIBE")) {
                    subscribers.remove(sid);
                    eventKeys.remove(sid);
                }
            } else {
                Matcher url = Pattern.compile("<([^>]+)>").matcher(String.valueOf(callback));
                if (!url.find() || !"upnp:event".equals(exchange.getRequestHeaders().getFirst("NT"))) {
                    exchange.sendResponseHeaders(412, -1);
                    exchange.close();
                    return;
                }
                sid = "uuid:" + UUID.randomUUID();
                subscribers.put(sid, url.group(1));
                eventKeys.put(sid, 0);
                // A new subscriber gets the current state as event 0.
                notifySubscriber(sid);
            }
        }
        // The TIMEOUT is always 1800 seconds, whatever the subscriber asked for, and no
        // subscription ever lapses here, whereas under GENA a subscription ends unless it is
        // renewed in time.
        if (method.equals("SUBSCRIBE")) {
            exchange.getResponseHeaders().add("SID", sid);
            exchange.getResponseHeaders().add("TIMEOUT", "Second-1800");
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=\"utf-8\"");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    private String description() {
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>"
                + "<device><deviceType>" + DEVICE + "</deviceType><friendlyName>" + escape(name) + "</friendlyName>"
                + "<manufacturer>Moonfin</manufacturer><modelName>Renderer stand-in</modelName><UDN>" + udn + "</UDN><serviceList>"
                + "<service><serviceType>" + AV_TRANSPORT + "</serviceType><serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>"
                + "<SCPDURL>/AVTransport/scpd.xml</SCPDURL><controlURL>/AVTransport/control</controlURL><eventSubURL>/AVTransport/event</eventSubURL></service>"
                + "<service><serviceType>" + RENDERING_CONTROL + "</serviceType><serviceId>urn:upnp-org:serviceId:RenderingControl</serviceId>"
                + "<SCPDURL>/RenderingControl/scpd.xml</SCPDURL><controlURL>/RenderingControl/control</controlURL><eventSubURL>/RenderingControl/event</eventSubURL></service>"
                + "</serviceList></device></root>";
    }

    private static final class Fault extends Exception {
        final int code;

        Fault(int code, String description) {
            super(description);
            this.code = code;
        }
    }

    /**
     * The InstanceID argument and Play's Speed are ignored, and a SetVolume change is not evented.
     * A RenderingControl device reports volume changes to subscribers through LastChange.
     */
    private synchronized String act(String service, String action, String body) throws Fault {
        if (service.equals(RENDERING_CONTROL)) {
            switch (action) {
                case "GetVolume":
                    return "<CurrentVolume>" + volume + "</CurrentVolume>";
                case "SetVolume":
                    Integer desired = parseInt(argument(body, "DesiredVolume"));
                    if (desired == null || desired < 0 || desired > 100) {
                        throw new Fault(402, "Invalid Args");
                    }
                    volume = desired;
                    return "";
                default:
                    throw new Fault(401, "Invalid Action");
            }
        }
        switch (action) {
            case "SetAVTransportURI":
                String newUri = argument(body, "CurrentURI");
                if (newUri == null || newUri.isEmpty()) {
                    throw new Fault(402, "Invalid Args");
                }
                uri = newUri;
                Matcher didlTitle = Pattern.compile("<dc:title>(.*?)</dc:title>", Pattern.DOTALL)
                        .matcher(String.valueOf(argument(body, "CurrentURIMetaData")));
                title = didlTitle.find() ? unescape(didlTitle.group(1)) : "";
                positionMs = 0;
                change("STOPPED");
                return "";
            case "Play":
                requireMedia();
                if (!transportState.equals("PLAYING")) {
                    playingSinceMs = System.currentTimeMillis();
                    change("PLAYING");
                }
                return "";
            case "Pause":
                if (!transportState.equals("PLAYING")) {
                    throw new Fault(701, "Transition not available");
                }
                pause();
                return "";
            case "Stop":
                requireMedia();
                stop();
                return "";
            case "Seek":
                requireMedia();
                if (!"REL_TIME".equals(argument(body, "Unit"))) {
                    throw new Fault(710, "Seek mode not supported");
                }
                Long target = parseTime(argument(body, "Target"));
                if (target == null) {
                    throw new Fault(711, "Illegal seek target");
                }
                positionMs = target;
                playingSinceMs = System.currentTimeMillis();
                return "";
            case "GetTransportInfo":
                return "<CurrentTransportState>" + transportState + "</CurrentTransportState>"
                        + "<CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
            case "GetPositionInfo":
                String time = formatTime(position());
                // TrackDuration is always NOT_IMPLEMENTED and the metadata is always empty,
                // whatever SetAVTransportURI received. The position keeps running while PLAYING,
                // so playback never reaches an end and returns to STOPPED by itself, as it would
                // on a real renderer.
                return "<Track>" + (uri.isEmpty() ? 0 : 1) + "</Track><TrackDuration>NOT_IMPLEMENTED</TrackDuration><TrackMetaData></TrackMetaData>"
                        + "<TrackURI>" + escape(uri) + "</TrackURI><RelTime>" + time + "</RelTime><AbsTime>" + time + "</AbsTime>"
                        + "<RelCount>2147483647</RelCount><AbsCount>2147483647</AbsCount>";
            default:
                throw new Fault(401, "Invalid Action");
        }
    }

    private void requireMedia() throws Fault {
        if (uri.isEmpty()) {
            throw new Fault(701, "Transition not available");
        }
    }

    /** Play from the renderer's side (its remote): the subscribers get an event. */
    public synchronized void play() {
        if (!uri.isEmpty() && !transportState.equals("PLAYING")) {
            playingSinceMs = System.currentTimeMillis();
            change("PLAYING");
        }
    }

    public synchronized void pause() {
        if (transportState.equals("PLAYING")) {
            positionMs = position();
            change("PAUSED_PLAYBACK");
        }
    }

    public synchronized void stop() {
        if (!uri.isEmpty()) {
            positionMs = 0;
            change("STOPPED");
        }
    }

    /** Switches the renderer off: it stops answering searches and requests. */
    public void close() {
        // No ssdp:byebye goes out here, unlike a UPnP device that is leaving the network;
        // searchers only stop getting answers.
        running.remove(this);
        server.stop(0);
    }

    /** State, title, URI, position and volume, for the driver's `renderer <name> status`. */
    public synchronized String status() {
        return transportState + " \"" + title + "\" " + (uri.isEmpty() ? "-" : uri) + " " + formatTime(position())
                + " volume " + volume + " subscribers " + subscribers.size();
    }

    private long position() {
        return transportState.equals("PLAYING") ? positionMs + System.currentTimeMillis() - playingSinceMs : positionMs;
    }

    private void change(String state) {
        transportState = state;
        for (String sid : subscribers.keySet()) {
            notifySubscriber(sid);
        }
    }

    /** Sends the subscriber a LastChange event with the current state (on the notifier thread). */
    private void notifySubscriber(String sid) {
        URL callback;
        try {
            callback = new URL(subscribers.get(sid));
        } catch (IOException e) {
            return;
        }
        int key = eventKeys.merge(sid, 1, Integer::sum) - 1;
        String lastChange = "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/AVT/\"><InstanceID val=\"0\"><TransportState val=\""
                + transportState + "\"/><AVTransportURI val=\"" + escape(uri) + "\"/></InstanceID></Event>";
        byte[] body = ("<?xml version=\"1.0\"?><e:propertyset xmlns:e=\"urn:schemas-upnp-org:event-1-0\"><e:property><LastChange>"
                + escape(lastChange) + "</LastChange></e:property></e:propertyset>").getBytes(StandardCharsets.UTF_8);
        notifier.execute(() -> {
            int port = callback.getPort() == -1 ? 80 : callback.getPort();
            try (Socket socket = new Socket(callback.getHost(), port)) {
                // Like a device, it waits up to 30 s for the subscriber's reply.
                socket.setSoTimeout(30000);
                OutputStream out = socket.getOutputStream();
                out.write(("NOTIFY " + (callback.getPath().isEmpty() ? "/" : callback.getPath()) + " HTTP/1.1\r\nHOST: " + callback.getHost()
                        + ":" + port + "\r\nCONTENT-TYPE: text/xml; charset=\"utf-8\"\r\nNT: upnp:event\r\nNTS: upnp:propchange\r\nSID: " + sid
                        + "\r\nSEQ: " + key + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
                socket.getInputStream().read();
            } catch (IOException ignored) {
                // A subscriber that cannot be reached misses this event, as with a real device.
            }
        });
    }

    private static String argument(String body, String name) {
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(body);
        return matcher.find() ? unescape(matcher.group(1).trim()) : null;
    }

    private static Integer parseInt(String text) {
        try {
            return text == null ? null : Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Long parseTime(String text) {
        Matcher time = Pattern.compile("(\\d+):(\\d{2}):(\\d{2})(?:\\.(\\d{1,3}))?").matcher(String.valueOf(text));
        if (!time.matches()) {
            return null;
        }
        long fraction = time.group(4) == null ? 0 : Long.parseLong((time.group(4) + "00").substring(0, 3));
        return ((Long.parseLong(time.group(1)) * 60 + Long.parseLong(time.group(2))) * 60 + Long.parseLong(time.group(3))) * 1000 + fraction;
    }

    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
