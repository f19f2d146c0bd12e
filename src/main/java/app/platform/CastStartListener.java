package app.platform;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;

import org.moonfin.androidtv.MainActivity;

/**
 * The pending start of startGoogleCastSession: waits for the session on the selected route, then
 * loads the media on it, which answers the call. A failed start answers CAST_START_FAILED. Either
 * way it first removes itself and the start timeout (app.runnables.DelayedTask kind 19), which
 * answers instead if the session never comes.
 */
public final class CastStartListener implements SessionManagerListener<CastSession> {
    public final MainActivity activity;
    public final SessionManager sessionManager;
    public final String streamUrl;
    public final String contentType;
    public final String title;
    public final String subtitle;
    public final String posterUrl;
    public final List queueItems;
    public final Long startPositionTicks;
    public final MethodChannel.Result result;

    public CastStartListener(MainActivity activity, SessionManager sessionManager, String streamUrl, String contentType,
            String title, String subtitle, String posterUrl, List queueItems, Long startPositionTicks, MethodChannel.Result result) {
        this.activity = activity;
        this.sessionManager = sessionManager;
        this.streamUrl = streamUrl;
        this.contentType = contentType;
        this.title = title;
        this.subtitle = subtitle;
        this.posterUrl = posterUrl;
        this.queueItems = queueItems;
        this.startPositionTicks = startPositionTicks;
        this.result = result;
    }

    private void finish() {
        if (activity.pendingTimeout != null) {
            activity.handler.removeCallbacks(activity.pendingTimeout);
            activity.pendingTimeout = null;
        }
        activity.sessionListener = null;
        sessionManager.removeSessionManagerListener(this, CastSession.class);
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        finish();
        activity.startCastSession(session, streamUrl, contentType, title, subtitle, posterUrl, queueItems, startPositionTicks, result);
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        onSessionStarted(session, null);
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
        finish();
        result.error("CAST_START_FAILED", "Failed to start cast session: " + error, null);
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionEnding(CastSession session) {
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {
    }
}
