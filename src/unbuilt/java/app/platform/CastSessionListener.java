package app.platform;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import io.flutter.embedding.engine.FlutterEngine;

import org.moonfin.androidtv.MainActivity;

/**
 * Turns Cast session callbacks into "connected", "disconnected" and "error" events for the
 * activity. The starting, ending and resuming callbacks send nothing.
 */
public final class CastSessionListener implements SessionManagerListener {
    public final MainActivity activity;

    public CastSessionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSessionEnded(Session session, int error) {
        FlutterEngine engine = MainActivity.engine;
        MainActivity activity = this.activity;
        activity.clearCastSession();
        MainActivity.sendCastEvent(activity, "disconnected", null, null, 6);
    }

    @Override
    public final void onSessionEnding(Session session) {
    }

    @Override
    public final void onSessionResumeFailed(Session session, int errorCode) {
        // A failure sends an "error" event with a message built from the error code and a fixed
        // prefix. The activity's session state is left unchanged.
        String message = h1.q_2.h(errorCode, "Failed to resume cast session: ");
        MainActivity.sendCastEvent(this.activity, "error", message, null, 4);
    }

    @Override
    public final void onSessionResumed(Session session, boolean wasSuspended) {
        // The cast expects the framework to pass a CastSession; any other Session type throws
        // ClassCastException here.
        CastSession castSession = (CastSession) session;
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        FlutterEngine engine = MainActivity.engine;
        MainActivity activity = this.activity;
        // Both clients are set before "connected" is sent, so receivers can use them straight
        // away. The start path below does the same steps and should stay in step with this one.
        activity.setRemoteClient(remoteMediaClient);
        activity.setMediaClient(castSession.getRemoteMediaClient());
        MainActivity.sendCastEvent(activity, "connected", null, null, 6);
    }

    @Override
    public final void onSessionResuming(Session session, String sessionId) {
    }

    @Override
    public final void onSessionStartFailed(Session session, int error) {
        String message = h1.q_2.h(error, "Failed to start cast session: ");
        MainActivity.sendCastEvent(this.activity, "error", message, null, 4);
    }

    @Override
    public final void onSessionStarted(Session session, String sessionId) {
        CastSession castSession = (CastSession) session;
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        FlutterEngine engine = MainActivity.engine;
        MainActivity activity = this.activity;
        activity.setRemoteClient(remoteMediaClient);
        activity.setMediaClient(castSession.getRemoteMediaClient());
        MainActivity.sendCastEvent(activity, "connected", null, null, 6);
    }

    @Override
    public final void onSessionStarting(Session session) {
    }

    @Override
    public final void onSessionSuspended(Session session, int reason) {
        FlutterEngine engine = MainActivity.engine;
        MainActivity activity = this.activity;
        activity.clearCastSession();
        MainActivity.sendCastEvent(activity, "disconnected", null, null, 6);
    }
}
