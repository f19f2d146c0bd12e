/*
 * Turns Cast session lifecycle callbacks into calls on MainActivity. A start or resume stores the
 * session's RemoteMediaClient through setRemoteClient and setMediaClient, then reports connected.
 * An end or suspension calls clearCastSession before reporting disconnected. A failed start or
 * resume reports error, with the numeric code in the message. The ending, resuming and starting
 * callbacks do nothing, so only final outcomes reach the activity.
 */
package app.platform;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.moonfin.androidtv.MainActivity;

public final class CastSessionListener implements SessionManagerListener {
    public final MainActivity activity;

    public CastSessionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSessionEnded(Session session, int error) {
        MainActivity activity = this.activity;
        // The session is cleared before the state is sent, so the activity no longer holds the
        // client when disconnected is reported.
        activity.clearCastSession();
        activity.sendCastState("disconnected", null, null);
    }

    @Override
    public final void onSessionEnding(Session session) {
    }

    @Override
    public final void onSessionResumeFailed(Session session, int errorCode) {
        // For example, an errorCode of 7 sends "Failed to resume cast session: 7"; no client is
        // stored or cleared.
        String message = "Failed to resume cast session: " + errorCode;
        this.activity.sendCastState("error", message, null);
    }

    @Override
    public final void onSessionResumed(Session session, boolean wasSuspended) {
        // Any Session that is not a CastSession makes this cast throw ClassCastException.
        CastSession castSession = (CastSession) session;
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        MainActivity activity = this.activity;
        activity.setRemoteClient(remoteMediaClient);
        activity.setMediaClient(castSession.getRemoteMediaClient());
        activity.sendCastState("connected", null, null);
    }

    @Override
    public final void onSessionResuming(Session session, String sessionId) {
    }

    @Override
    public final void onSessionStartFailed(Session session, int error) {
        String message = "Failed to start cast session: " + error;
        this.activity.sendCastState("error", message, null);
    }

    @Override
    public final void onSessionStarted(Session session, String sessionId) {
        CastSession castSession = (CastSession) session;
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        MainActivity activity = this.activity;
        activity.setRemoteClient(remoteMediaClient);
        activity.setMediaClient(castSession.getRemoteMediaClient());
        activity.sendCastState("connected", null, null);
    }

    @Override
    public final void onSessionStarting(Session session) {
    }

    @Override
    public final void onSessionSuspended(Session session, int reason) {
        MainActivity activity = this.activity;
        activity.clearCastSession();
        activity.sendCastState("disconnected", null, null);
    }
}
