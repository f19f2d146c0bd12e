package app.audio2;

import android.os.Handler;

import app.media.glue.h2;
import app.media.glue.k1_2;

import org.moonfin.nativevideo.MoonfinMediaSessionService;

import q8.a_2;
import ue.h_2;
import ve.x_2;

/**
 * Singleton that holds the active media session, its player and the session service.
 */
public final class MediaSessionHolder {

    public static final MediaSessionHolder INSTANCE = new MediaSessionHolder();

    public static volatile k1_2 session;
    public static volatile g5.i0_2 player;
    public static volatile MoonfinMediaSessionService mediaService;

    public static final PlayerCallbacks callbacks = new PlayerCallbacks();

    /** Sends an activityAction event with the given action. */
    public static void sendActivityAction(String action) {
        Handler handler = Media3Channel.mainHandler;
        Media3Channel.sendEvent(x_2.Q(new h_2("event", "activityAction"), new h_2("action", action)));
    }

    /**
     * Only the player this holder currently owns can release the session. A call with any other
     * player returns without changing anything.
     */
    public synchronized void releaseSession(g5.i0_2 p) {
        kf.m_2.f(p, "player");
        if (MediaSessionHolder.player != p) return;

        // The session is removed from the service first, and only if the service reports that it
        // holds the session.
        h2 svc = mediaService;
        if (svc != null) {
            k1_2 ms = session;
            if (ms != null && svc.f(ms)) {
                svc.i(ms);
            }
        }
        try {
            k1_2 ms = session;
            if (ms != null) {
                try {
                    synchronized (k1_2.b) {
                        k1_2.c.remove(ms.a.i);
                    }
                    ms.a.t();
                } catch (Exception e) {
                    // release failures are ignored
                }
            }
        } catch (Throwable e) {
            a_2.j(e);
        }
        // Exceptions from release are swallowed, so both fields are still cleared after an
        // ordinary release failure.
        session = null;
        player = null;
    }
}
