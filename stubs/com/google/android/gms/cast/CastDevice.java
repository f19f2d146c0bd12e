// Stand-in for the Google Cast SDK's CastDevice (play-services-cast, not served by Maven Central),
// and for the device itself. Devices join an in-process network (turnOn), where the Cast
// framework stand-in finds them. A session launches the device's receiver app (the Default Media
// Receiver); it then keeps real state from the requests it gets (the loaded queue and current
// item, position, play state, volume) and reports each change to its connections. Like a Web
// Receiver, it closes the app, ending the sessions, once it has been idle for a while after
// playback stopped: the system property cast.idleTimeoutMs, 1000 ms unless set.
package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CastDevice {
    /** A sender connected to the receiver app (a Cast session). */
    public interface Connection {
        void onStatus(MediaStatus status, boolean queueChanged);

        void onVolumeChanged(double volume);

        void onReceiverClosed();
    }

    public interface NetworkListener {
        void onDeviceOnline(CastDevice device);
    }

    // Status codes of failed requests (the SDK's CastStatusCodes).
    static final int INVALID_REQUEST = 2001;
    static final int FAILED = 2100;

    private static final List<CastDevice> network = new ArrayList<>();
    private static final List<NetworkListener> networkListeners = new ArrayList<>();

    private final String deviceId;
    private final String friendlyName;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Connection> connections = new ArrayList<>();
    private final Runnable idleClose = this::closeReceiverApp;
    private List<MediaQueueItem> queue = new ArrayList<>();
    private int currentIndex = -1;
    private int nextItemId = 1;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private long position;
    private long positionAt;
    private double volume = 1.0;

    private CastDevice(String deviceId, String friendlyName) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
    }

    /** Puts a new device on the network. */
    public static CastDevice turnOn(String deviceId, String friendlyName) {
        CastDevice device = new CastDevice(deviceId, friendlyName);
        network.add(device);
        for (NetworkListener listener : new ArrayList<>(networkListeners)) {
            listener.onDeviceOnline(device);
        }
        return device;
    }

    public static List<CastDevice> onNetwork() {
        return new ArrayList<>(network);
    }

    public static void addNetworkListener(NetworkListener listener) {
        networkListeners.add(listener);
    }

    /** Empties the network (each start or test begins with no devices and no listeners). */
    public static void resetNetwork() {
        network.clear();
        networkListeners.clear();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /** A session launches the receiver app, or joins it when it already runs. */
    public void launch(Connection connection) {
        connections.add(connection);
        connection.onVolumeChanged(volume);
    }

    public int load(MediaLoadRequestData request) {
        MediaQueueData queueData = request.getQueueData();
        List<MediaQueueItem> items = new ArrayList<>();
        if (queueData != null && !queueData.getItems().isEmpty()) {
            items.addAll(queueData.getItems());
        } else if (request.getMediaInfo() != null) {
            items.add(new MediaQueueItem.Builder(request.getMediaInfo()).build());
        }
        int start = queueData != null ? queueData.getStartIndex() : 0;
        // The receiver fetches the media itself: only http(s) URLs can be loaded.
        if (start < 0 || start >= items.size() || !items.get(start).getMedia().getContentId().matches("(?i)https?://.+")) {
            return FAILED;
        }
        queue = new ArrayList<>();
        for (MediaQueueItem item : items) {
            queue.add(new MediaQueueItem.Builder(item).setItemId(nextItemId++).build());
        }
        currentIndex = start;
        position = request.getCurrentTime();
        positionAt = SystemClock.elapsedRealtime();
        playerState = Boolean.FALSE.equals(request.getAutoplay()) ? MediaStatus.PLAYER_STATE_PAUSED : MediaStatus.PLAYER_STATE_PLAYING;
        idleReason = MediaStatus.IDLE_REASON_NONE;
        handler.removeCallbacks(idleClose);
        publish(true);
        return 0;
    }

    public int play() {
        return transport(MediaStatus.PLAYER_STATE_PLAYING, positionNow());
    }

    public int pause() {
        return transport(MediaStatus.PLAYER_STATE_PAUSED, positionNow());
    }

    public int seek(long positionMs) {
        return transport(playerState, positionMs);
    }

    public int stop() {
        if (currentIndex < 0) {
            return INVALID_REQUEST;
        }
        position = positionNow();
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        idleReason = MediaStatus.IDLE_REASON_CANCELED;
        queue = new ArrayList<>();
        currentIndex = -1;
        publish(true);
        handler.postDelayed(idleClose, Long.getLong("cast.idleTimeoutMs", 1000L));
        return 0;
    }

    public void setVolume(double volume) {
        this.volume = volume;
        for (Connection connection : new ArrayList<>(connections)) {
            connection.onVolumeChanged(volume);
        }
    }

    private int transport(int state, long positionMs) {
        if (currentIndex < 0) {
            return INVALID_REQUEST;
        }
        position = positionMs;
        positionAt = SystemClock.elapsedRealtime();
        playerState = state;
        publish(false);
        return 0;
    }

    private long positionNow() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING ? position + SystemClock.elapsedRealtime() - positionAt : position;
    }

    private void publish(boolean queueChanged) {
        MediaStatus status = new MediaStatus(playerState, idleReason, positionNow(),
                currentIndex < 0 ? null : queue.get(currentIndex).getMedia(), new ArrayList<>(queue),
                currentIndex < 0 ? MediaQueueItem.INVALID_ITEM_ID : queue.get(currentIndex).getItemId());
        for (Connection connection : new ArrayList<>(connections)) {
            connection.onStatus(status, queueChanged);
        }
    }

    private void closeReceiverApp() {
        List<Connection> closed = new ArrayList<>(connections);
        connections.clear();
        for (Connection connection : closed) {
            connection.onReceiverClosed();
        }
    }

    /** What the device holds now, for the start command's `castdevice show`. */
    public Map<String, Object> describe() {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("name", friendlyName);
        state.put("receiverRunning", !connections.isEmpty());
        state.put("playerState", new String[] {"UNKNOWN", "IDLE", "PLAYING", "PAUSED", "BUFFERING", "LOADING"}[playerState]);
        state.put("positionMs", positionNow());
        state.put("volume", volume);
        List<Object> items = new ArrayList<>();
        for (MediaQueueItem item : queue) {
            MediaMetadata metadata = item.getMedia().getMetadata();
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("url", item.getMedia().getContentId());
            entry.put("title", metadata != null ? metadata.getString(MediaMetadata.KEY_TITLE) : null);
            items.add(entry);
        }
        state.put("queue", items);
        state.put("currentIndex", currentIndex);
        return state;
    }
}
