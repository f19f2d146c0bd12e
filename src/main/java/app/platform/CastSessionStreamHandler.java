/*
 * Feeds cast connection events to Flutter through an event channel. A listener's sink is stored on
 * the activity. The listener is then told whether a cast session exists, and that session's media
 * client is watched. Cancelling clears the sink.
 */
package app.platform;

import com.google.android.gms.cast.framework.CastSession;

import io.flutter.plugin.common.EventChannel;

import org.moonfin.androidtv.MainActivity;

public final class CastSessionStreamHandler implements EventChannel.StreamHandler {
    public final MainActivity activity;

    public CastSessionStreamHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCancel(Object arguments) {
        this.activity.castEventSink = null;
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink sink) {
        MainActivity mainActivity = this.activity;
        mainActivity.castEventSink = sink;
        CastSession currentSession = mainActivity.getCastSession();
        // The new listener learns the current state at once instead of waiting for a change.
        this.activity.sendCastState(currentSession != null ? "connected" : "disconnected", null, null);
        CastSession session = mainActivity.getCastSession();
        // With no session, watchMediaClient receives null.
        mainActivity.watchMediaClient(session != null ? session.getRemoteMediaClient() : null);
    }

}
