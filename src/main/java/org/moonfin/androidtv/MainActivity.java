/*
 * Registers every Flutter method and event channel on the engine in configureFlutterEngine,
 * handing the handlers this activity so they can read and write its public fields (stream sinks,
 * Cast clients, controllers). Cast playback flows through startCastSession, which builds a queue
 * and loads it; setMediaClient then attaches a status listener, and updateCastStatus and
 * sendCastState turn player states into events on the Cast state stream whenever Dart is
 * listening. Key and motion events pass to the controller hub before anything else. Receivers and
 * input-device listeners registered here are released in onDestroy, and the engine is kept
 * statically so WatchNextWorker can reach Dart.
 */
package org.moonfin.androidtv;

import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.input.InputManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import app.audio2.Media3Channel;
import app.audio2.Media3PlatformViewFactory;
import app.audio2.NativeVideoPlugin;
import app.core.DispatchLambda;
import app.media.glue.PluginHandler;
import app.platform.AudioDeviceStreamHandler;
import app.platform.AudioDevicesObserver;
import app.platform.CastSessionListener;
import app.platform.CastSessionStreamHandler;
import app.platform.CastStartListener;
import app.platform.CastStatusListener;
import app.platform.DlnaStateStreamHandler;
import app.platform.ChannelDispatcher;
import app.platform.ControllerHub;
import app.platform.DlnaController;
import app.platform.GamepadListener;
import app.platform.GamepadManager;
import app.platform.InputDeviceWatcher;
import app.platform.MediaResultHandler;
import app.platform.MediaRouteCallback;
import app.platform.SystemEventReceiver;
import app.runnables.DelayedTask;
import app.support.VariantHolder;
import app.watchnext.WatchNextChannelHandler;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pa.MultiDelegate;

/**
 * The start: creates every channel and sets its handler, and holds the state the handlers share.
 */
public class MainActivity extends FlutterActivity {
    /**
     * Flutter pairs channels by name, so each string must match exactly the name the Dart side
     * opens.
     */
    public static final String SYSTEM_CHANNEL = "org.moonfin.androidtv/system";
    public static final String AUDIO_DEVICES_CHANNEL = "org.moonfin.androidtv/audio_devices";
    public static final String VIDEO_CHANNEL = "org.moonfin.androidtv/video";
    public static final String AUDIO_CHANNEL = "org.moonfin.androidtv/audio";
    public static final String WATCH_NEXT_CHANNEL = "org.moonfin.androidtv/watch_next";
    public static final String CAST_CHANNEL = "org.moonfin.androidtv/cast";
    public static final String CAST_STATE_CHANNEL = "org.moonfin.androidtv/cast_state";
    public static final String DLNA_CHANNEL = "org.moonfin.androidtv/dlna";
    public static final String DLNA_STATE_CHANNEL = "org.moonfin.androidtv/dlna_state";
    public static final String GAMEPAD_CHANNEL = "org.moonfin.androidtv/gamepad";
    public static final String GAMEPAD_EVENTS_CHANNEL = "org.moonfin.androidtv/gamepad_events";
    public static final String NATIVE_VIDEO_CHANNEL = "org.moonfin.androidtv/native_video";
    public static final String MEDIA3_CHANNEL = "org.moonfin.androidtv/media3";
    public static final String MEDIA3_EVENTS_CHANNEL = "org.moonfin.androidtv/media3_events";
    /** The platform-view player's view type id. */
    public static final String MEDIA3_VIEW_TYPE = "org.moonfin.androidtv/media3_view";
    public static final String EMULATOR_CHANNEL = "org.moonfin.androidtv/libretro";

    /**
     * Both statics get the same engine in configureFlutterEngine and stay null until then;
     * WatchNextWorker reads engine and retries its work while it is null.
     */
    public static FlutterEngine engine;
    public static FlutterEngine flutterEngine;

    public MethodChannel methodChannel;
    public EventChannel.EventSink eventSink;
    public AudioDevicesObserver audioDevicesObserver;
    /** The Watch Next item the app was launched for ({itemId, serverId}), until Dart asks once. */
    public Map<String, Object> initialDeepLink;

    // Cast: the state stream's sink, the pending session start and its timeout, discovery, and
    // the session's media client (watched for status while there is one).
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null while Dart is not listening; sendCastState and onRouteUpdated then return early, so
     * events are dropped rather than queued.
     */
    public EventChannel.EventSink castEventSink;
    public CastStartListener sessionListener;
    public DelayedTask pendingTimeout;
    /**
     * Reset to false by each startCastSession, so a rejected load is reported once per start.
     */
    public boolean errorReported;
    public MediaRouteCallback routeCallback;
    public RemoteMediaClient remoteClient;
    /**
     * Kept private and paired with its listener so the listener is always removed from the same
     * client it was added to.
     */
    private RemoteMediaClient mediaClient;
    private CastStatusListener mediaClientListener;
    public DlnaController dlnaController;
    public GamepadManager gamepadManager;
    public ControllerHub controllerHub;
    public LibretroBridge libretroBridge;
    public MethodChannel diagnosticsChannel;
    public EventChannel.EventSink gamepadEventSink;
    /**
     * Called with every generic motion event; its result is unboxed as a Boolean in
     * dispatchGenericMotionEvent.
     */
    private DispatchLambda gamepadMotion;
    private InputDeviceWatcher gamepadWatcher;

    /**
     * Both receivers are registered in onCreate and unregistered in onDestroy.
     */
    private SystemEventReceiver pipReceiver;
    private SystemEventReceiver screenReceiver;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        engine = flutterEngine;
        MainActivity.flutterEngine = flutterEngine;
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        methodChannel = new MethodChannel(messenger, SYSTEM_CHANNEL);
        // The same dispatcher class serves several channels, picked by its second argument: 0
        // system, 1 gamepad, 2 video, 3 audio, 4 Cast, 5 DLNA.
        methodChannel.setMethodCallHandler(new ChannelDispatcher(this, 0));
        new MethodChannel(messenger, VIDEO_CHANNEL).setMethodCallHandler(new ChannelDispatcher(this, 2));
        new MethodChannel(messenger, AUDIO_CHANNEL).setMethodCallHandler(new ChannelDispatcher(this, 3));
        new EventChannel(messenger, AUDIO_DEVICES_CHANNEL).setStreamHandler(new AudioDeviceStreamHandler(this));

        // Watch Next rows and TV channels; a launch from a Watch Next row or a channel program
        // carries the item in its extras.
        String itemId = getIntent().getStringExtra("org.moonfin.androidtv.watchnext.ITEM_ID");
        if (itemId != null) {
            initialDeepLink = new HashMap<>();
            initialDeepLink.put("itemId", itemId);
            initialDeepLink.put("serverId", getIntent().getStringExtra("org.moonfin.androidtv.watchnext.SERVER_ID"));
        }
        new MethodChannel(messenger, WATCH_NEXT_CHANNEL).setMethodCallHandler(new WatchNextChannelHandler(
                new VariantHolder(getApplicationContext()), new MultiDelegate(getApplicationContext()), this, 0));
        new MethodChannel(messenger, CAST_CHANNEL).setMethodCallHandler(new ChannelDispatcher(this, 4));
        new EventChannel(messenger, CAST_STATE_CHANNEL).setStreamHandler(new CastSessionStreamHandler(this));
        // getSharedInstance can throw where Cast is unavailable; catching here lets the DLNA,
        // gamepad and player channels below still be registered.
        try {
            CastContext.getSharedInstance(this).getSessionManager().addSessionManagerListener(new CastSessionListener(this), CastSession.class);
        } catch (Throwable th) {
            // Without Cast the channel answers CAST_INIT_FAILED.
        }
        // DLNA: the renderer controller, its method channel (ChannelDispatcher's DLNA kind) and its state stream.
        dlnaController = new DlnaController();
        new MethodChannel(messenger, DLNA_CHANNEL).setMethodCallHandler(new ChannelDispatcher(this, 5));
        new EventChannel(messenger, DLNA_STATE_CHANNEL).setStreamHandler(new DlnaStateStreamHandler(this));
        // Gamepads: the Flutter-side helper and the native controller manager behind the emulator
        // core. Axes (onGamepadEvent) and diagnostics go out on the gamepad channel, button
        // events on the gamepad event channel; the core turns its controls on and off through
        // DispatchLambda case 24.
        MethodChannel gamepadChannel = new MethodChannel(messenger, GAMEPAD_CHANNEL);
        gamepadChannel.setMethodCallHandler(new ChannelDispatcher(this, 1));
        // The diagnostics channel is the gamepad channel under a second name.
        diagnosticsChannel = gamepadChannel;
        gamepadManager = new GamepadManager();
        GamepadListener gamepadListener = new GamepadListener(this, gamepadChannel, gamepadManager, new VariantHolder(11));
        gamepadMotion = new DispatchLambda(gamepadListener, 21);
        // The bridge is built before the hub because the hub takes it as an argument.
        libretroBridge = new LibretroBridge(new DispatchLambda(this, 24));
        controllerHub = new ControllerHub(libretroBridge, handler, this, gamepadListener);
        gamepadWatcher = new InputDeviceWatcher(this, 0);
        // A null handler delivers device callbacks on the calling thread's looper, which here is
        // the main thread.
        getSystemService(InputManager.class).registerInputDeviceListener(gamepadWatcher, null);
        // The handler only stores and clears the sink, so any code sending gamepad events must
        // check gamepadEventSink for null.
        new EventChannel(messenger, GAMEPAD_EVENTS_CHANNEL).setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                gamepadEventSink = events;
            }

            @Override
            public void onCancel(Object arguments) {
                gamepadEventSink = null;
            }
        });
        new MethodChannel(messenger, EMULATOR_CHANNEL).setMethodCallHandler(new PluginHandler(libretroBridge, 13));
        // The native player: its plugin serves the native video channel; the player channel
        // carries the screen's commands, the player events and the state Dart pushes.
        flutterEngine.getPlugins().add(new NativeVideoPlugin());
        MethodChannel media3 = new MethodChannel(messenger, MEDIA3_CHANNEL);
        // One Media3Channel instance serves both the method channel and the event channel, so
        // commands and events share its state.
        Media3Channel media3Channel = new Media3Channel(media3);
        media3.setMethodCallHandler(media3Channel);
        new EventChannel(messenger, MEDIA3_EVENTS_CHANNEL).setStreamHandler(media3Channel);
        // Dart must create its platform view with this same view type id for the factory to be
        // used.
        flutterEngine.getPlatformViewsController().getRegistry()
                .registerViewFactory(MEDIA3_VIEW_TYPE, new Media3PlatformViewFactory(StandardMessageCodec.INSTANCE));
    }

    /** Controller keys drive the emulator's pads while its controls are on; listed gamepads report to Dart. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // An event the hub consumes reaches neither the gamepad manager nor the system's default
        // handling.
        if (controllerHub.onKeyEvent(event)) {
            return true;
        }
        // The manager's result is ignored: the event continues to the default dispatch either way.
        gamepadManager.onKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /** Controller motion: the emulator's pads, UI navigation and the analog axes Dart listens to. */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Unlike keys, every motion event goes to all three consumers; their results are ORed, and
        // the event reaches the default dispatch only if none handled it.
        boolean handled = controllerHub.onMotionEvent(event);
        gamepadManager.navigate(event);
        // The compound OR evaluates the call even when handled is already true, so the axes are
        // always reported.
        handled |= (Boolean) gamepadMotion.invoke(event);
        return handled || super.dispatchGenericMotionEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kind 0 handles play / pause from picture-in-picture; not exported, so only broadcasts
        // addressed to this package, such as Media3PlayerActivity's PendingIntents, arrive.
        pipReceiver = new SystemEventReceiver(this, 0);
        registerReceiver(pipReceiver, new IntentFilter("org.moonfin.androidtv.ACTION_PIP_PLAY_PAUSE"), RECEIVER_NOT_EXPORTED);
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Kind 1 handles screen-off and user-present.
        screenReceiver = new SystemEventReceiver(this, 1);
        registerReceiver(screenReceiver, screenFilter, RECEIVER_EXPORTED);
    }

    // Nothing in the tree names the system, video and audio channels' methods, so each answers
    // notImplemented.
    public static void onSystemCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }

    public static void onVideoCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }

    public static void onAudioCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(pipReceiver);
        unregisterReceiver(screenReceiver);
        // The hub's own device watcher is removed alongside this activity's.
        getSystemService(InputManager.class).unregisterInputDeviceListener(gamepadWatcher);
        getSystemService(InputManager.class).unregisterInputDeviceListener(controllerHub.deviceWatcher);
        super.onDestroy();
    }

    /** Sends {"kind":"googleCast","state":state} with message and positionMs when given to the Cast state stream. */
    public void sendCastState(String state, String message, Long positionMs) {
        // Reads the field once, so a concurrent onCancel nulling it cannot slip in between the
        // check and the send.
        EventChannel.EventSink sink = castEventSink;
        if (sink == null) {
            return;
        }
        // LinkedHashMap keeps the keys in insertion order; for example sendCastState("paused",
        // null, 42000L) sends {"kind":"googleCast","state":"paused","positionMs":42000}.
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("kind", "googleCast");
        event.put("state", state);
        if (message != null) {
            event.put("message", message);
        }
        if (positionMs != null) {
            event.put("positionMs", positionMs);
        }
        sink.success(event);
    }

    public CastSession getCastSession() {
        // Both no session and a Cast failure come back as null, so callers need only one null
        // check.
        try {
            return CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        } catch (Throwable th) {
            return null;
        }
    }

    public void setRemoteClient(RemoteMediaClient client) {
        remoteClient = client;
    }

    /** Moves the status listener to the given client (none for null). */
    public void setMediaClient(RemoteMediaClient client) {
        // The listener is removed only when an earlier client had one attached.
        if (mediaClient != null && mediaClientListener != null) {
            mediaClient.removeListener(mediaClientListener);
        }
        mediaClient = client;
        // Cleared first, so a null client leaves no listener behind.
        mediaClientListener = null;
        if (client != null) {
            mediaClientListener = new CastStatusListener(client, this);
            client.addListener(mediaClientListener);
        }
    }

    /** Watches the client and reports its current status at once. */
    public void watchMediaClient(RemoteMediaClient client) {
        setMediaClient(client);
        // Reports right away, so Dart gets a state without waiting for the next status change.
        if (client != null) {
            updateCastStatus(client);
        }
    }

    public void clearCastSession() {
        // Nulls both fields; setMediaClient also detaches the status listener.
        setRemoteClient(null);
        setMediaClient(null);
    }

    /** Reports the client's media status as playing, paused, buffering or idle, with its position. */
    public void updateCastStatus(RemoteMediaClient client) {
        MediaStatus status = client.getMediaStatus();
        // No status yet, for example before any media is loaded, means nothing is sent.
        if (status == null) {
            return;
        }
        String state;
        // Loading is folded into buffering, and idle or any other state reports as idle; the
        // position is the client's estimate in milliseconds.
        switch (status.getPlayerState()) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                state = "playing";
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                state = "paused";
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
            case MediaStatus.PLAYER_STATE_LOADING:
                state = "buffering";
                break;
            default:
                state = "idle";
        }
        sendCastState(state, null, client.getApproximateStreamPosition());
    }

    /** A found or changed Cast route goes to the state stream as "deviceFound". */
    public void onRouteUpdated(MediaRouter.RouteInfo route, MediaRouteSelector selector) {
        EventChannel.EventSink sink = castEventSink;
        // Routes that cannot run the Default Media Receiver are not reported.
        if (sink == null || !route.matchesSelector(selector)) {
            return;
        }
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("kind", "googleCast");
        event.put("state", "deviceFound");
        event.put("id", route.getId());
        event.put("title", route.getName());
        // A route with no description gets "Google Cast" as its subtitle.
        event.put("subtitle", route.getDescription() != null ? route.getDescription() : "Google Cast");
        sink.success(event);
    }

    /** Routes that can run the Default Media Receiver. */
    public static MediaRouteSelector buildCastFilter() {
        return new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
                .build();
    }

    /**
     * Returns a new list of the matching routes in input order; every element is cast to
     * RouteInfo.
     */
    public static List filterRoutes(List routes, MediaRouteSelector selector) {
        List<MediaRouter.RouteInfo> matching = new ArrayList<>();
        for (Object route : routes) {
            if (((MediaRouter.RouteInfo) route).matchesSelector(selector)) {
                matching.add((MediaRouter.RouteInfo) route);
            }
        }
        return matching;
    }

    /**
     * Loads the media, then the queue items after it, on the session's receiver from the start
     * position (ticks of 100 ns), and answers at once; a rejected load is reported once on the
     * state stream (MediaResultHandler).
     */
    public void startCastSession(CastSession session, String streamUrl, String contentType, String title, String subtitle,
            String posterUrl, List queue, Long startPositionTicks, MethodChannel.Result result) {
        RemoteMediaClient client = session.getRemoteMediaClient();
        // Fails before any field changes, so an earlier client stays attached.
        if (client == null) {
            result.error("NO_REMOTE_CLIENT", "No cast remote media client", null);
            return;
        }
        setRemoteClient(client);
        setMediaClient(client);
        errorReported = false;
        List<MediaQueueItem> items = new ArrayList<>();
        // The main media is always item 0 and the queue follows it, so start index 0 plays the
        // requested title first; an empty queue gives a one-item queue.
        items.add(new MediaQueueItem.Builder(castMedia(streamUrl, contentType, title, subtitle, posterUrl)).build());
        for (Object entry : queue) {
            // Each queue entry is a map keyed streamUrl, contentType, title, subtitle and
            // posterUrl; an absent key becomes null.
            Map item = (Map) entry;
            items.add(new MediaQueueItem.Builder(castMedia((String) item.get("streamUrl"), (String) item.get("contentType"),
                    (String) item.get("title"), (String) item.get("subtitle"), (String) item.get("posterUrl"))).build());
        }
        MediaLoadRequestData request = new MediaLoadRequestData.Builder()
                .setMediaInfo(items.get(0).getMedia())
                .setQueueData(new MediaQueueData.Builder().setItems(items).setStartIndex(0).build())
                .setAutoplay(true)
                .setCurrentTime(startPositionTicks != null ? startPositionTicks / 10000 : 0)
                .build();
        client.load(request).setResultCallback(new MediaResultHandler(this));
        // Answers success before the load completes; a later failure reaches Dart only through the
        // state stream.
        result.success(null);
    }

    private static MediaInfo castMedia(String url, String contentType, String title, String subtitle, String posterUrl) {
        // Every item is described as a movie; the title is always set, while subtitle and poster
        // are added only when given.
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, title);
        if (subtitle != null) {
            metadata.putString(MediaMetadata.KEY_SUBTITLE, subtitle);
        }
        if (posterUrl != null) {
            metadata.addImage(new WebImage(Uri.parse(posterUrl)));
        }
        return new MediaInfo.Builder(url).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType(contentType)
                .setMetadata(metadata).build();
    }
}
