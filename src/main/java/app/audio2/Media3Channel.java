package app.audio2;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.Reference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.moonfin.nativevideo.Media3PlayerActivity;

/**
 * The player channel. Commands from the player screen go to Dart on its method channel; player
 * events go out on its event channel, queued until a sink listens; the state Dart pushes
 * (metadata, playback, tracks) is kept and handed, parsed, to a live player screen. Its other
 * methods are the platform-view player's: they go to the active view, or wait in pendingViewCalls
 * until a view becomes active (ViewTask).
 */
public final class Media3Channel implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static EventChannel.EventSink sink;
    public static MethodChannel channel;
    public static Map metadata = Map.of();
    public static Map playback = Map.of();
    public static Map tracks = Map.of();
    private static final List<Map> queuedEvents = new ArrayList<>();
    /** The platform view the view calls go to (ViewTask sets it). */
    public static Media3PlatformView activeView;
    /** View calls (method, arguments) made while no view is active. */
    public static final ArrayDeque<Pair<String, Object>> pendingViewCalls = new ArrayDeque<>();
    /** Set once a player turned tunneling off after an audio track failure. */
    public static boolean tunnelingDisabled;

    /** A new engine: its Dart side has not listened yet, and nothing is kept for the old one. */
    public Media3Channel(MethodChannel methodChannel) {
        channel = methodChannel;
        sink = null;
        metadata = Map.of();
        playback = Map.of();
        tracks = Map.of();
        activeView = null;
        pendingViewCalls.clear();
        handler.post(queuedEvents::clear);
    }

    /** The active view's playback state now, or the one Dart pushed while no view is active. */
    public static Map state() {
        Media3PlatformView view = activeView;
        return view != null ? view.playbackState() : playback;
    }

    /** A command for Dart: the channel's invokeMethod, on the main thread. */
    public static void sendCommand(String method, Object arguments) {
        handler.post(() -> {
            if (channel != null) {
                channel.invokeMethod(method, arguments);
            }
        });
    }

    /** A player event for Dart, on the main thread; kept until a sink listens. */
    public static void sendEvent(Map event) {
        handler.post(() -> {
            queuedEvents.add(event);
            flush();
        });
    }

    private static void flush() {
        EventChannel.EventSink eventSink = sink;
        while (eventSink != null && !queuedEvents.isEmpty()) {
            eventSink.success(queuedEvents.remove(0));
        }
    }

    /**
     * updateState {metadata?, playback?, tracks?}: each map given replaces the kept one. Any other
     * method is a view call: it goes to the active view, or waits until one is active.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"updateState".equals(call.method)) {
            if (activeView != null) {
                activeView.dispatchCall(call.arguments, call.method);
            } else {
                synchronized (pendingViewCalls) {
                    pendingViewCalls.add(new Pair<>(call.method, call.arguments));
                }
            }
            result.success(null);
            return;
        }
        if (!(call.arguments instanceof Map)) {
            result.notImplemented();
            return;
        }
        Map arguments = (Map) call.arguments;
        if (arguments.get("metadata") instanceof Map) {
            metadata = (Map) arguments.get("metadata");
        }
        if (arguments.get("playback") instanceof Map) {
            playback = (Map) arguments.get("playback");
        }
        if (arguments.get("tracks") instanceof Map) {
            tracks = (Map) arguments.get("tracks");
        }
        Reference reference = PlayerUiHelpers.weakReference;
        Media3PlayerActivity activity = reference != null ? (Media3PlayerActivity) reference.get() : null;
        if (activity != null) {
            showState(activity);
        }
        result.success(null);
    }

    /** Hands the kept state, parsed, to the player screen. */
    public static void showState(Media3PlayerActivity activity) {
        activity.updateMetadata(PlayerUiHelpers.parseMetadataState(metadata));
        activity.updateState(PlayerUiHelpers.parsePlaybackState(state()));
        activity.updateTracks(new TrackState(PlayerUiHelpers.parseTrackOptions("audioTracks", tracks),
                PlayerUiHelpers.parseTrackOptions("subtitleTracks", tracks)));
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        handler.post(new EventSinkTask(events, 0));
        handler.post(Media3Channel::flush);
    }

    @Override
    public void onCancel(Object arguments) {
        handler.post(new EventSinkTask(sink, 1));
    }
}
