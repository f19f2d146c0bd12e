package app.runnables;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;

import app.platform.CastStartListener;

import io.flutter.plugin.common.MethodChannel;

import org.moonfin.androidtv.MainActivity;

/**
 * Posted work of the Cast and DLNA channels, picked by kind. Kind 19 is the start timeout of
 * startGoogleCastSession: when the session has not started in time, it drops the pending start
 * listener and answers CAST_TIMEOUT.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public MainActivity activity;
    public SessionManager sessionManager;
    public CastStartListener listener;

    public DelayedTask(MainActivity activity, SessionManager sessionManager, CastStartListener listener, MethodChannel.Result result, int kind) {
        this.activity = activity;
        this.sessionManager = sessionManager;
        this.listener = listener;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 19:
                sessionManager.removeSessionManagerListener(listener, CastSession.class);
                activity.sessionListener = null;
                activity.pendingTimeout = null;
                result.error("CAST_TIMEOUT", "Google Cast session did not start in time", null);
                return;
            default:
                return;
        }
    }
}
