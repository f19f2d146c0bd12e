/*
 * Keeps the current media session, its ExoPlayer and the session service in shared static volatile
 * fields, which other classes read and replace directly. releaseSession tears down the session
 * only for the player passed in. It detaches the session from the service, releases it, and then
 * clears both the session and player fields.
 */
package app.audio2;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

import org.moonfin.nativevideo.MoonfinMediaSessionService;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Singleton that holds the active media session, its player and the session service.
 */
public final class MediaSessionHolder {

    public static final MediaSessionHolder INSTANCE = new MediaSessionHolder();

    /**
     * The fields are volatile so a write on one thread is seen by others, and releaseSession
     * copies each one into a local before using it.
     */
    public static volatile MediaSession session;
    public static volatile ExoPlayer player;
    public static volatile MoonfinMediaSessionService mediaService;

    public static final PlayerCallbacks callbacks = new PlayerCallbacks();

    /** Sends an activityAction event with the given action. */
    public static void sendActivityAction(String action) {
        Media3Channel.sendEvent(MapsKt.mapOf(new Pair("event", "activityAction"), new Pair("action", action)));
    }

    public synchronized void releaseSession(ExoPlayer p) {
        Intrinsics.checkNotNullParameter(p, "player");
        // A call with a player that is no longer current does nothing, so a newer session built
        // for a different player is left untouched.
        if (MediaSessionHolder.player != p) return;

        MediaSessionService svc = mediaService;
        if (svc != null) {
            MediaSession ms = session;
            if (ms != null && svc.isSessionAdded(ms)) {
                svc.removeSession(ms);
            }
        }
        try {
            MediaSession ms = session;
            if (ms != null) {
                try {
                    ms.release();
                } catch (Exception e) {
                    // release failures are ignored
                }
            }
        } catch (Throwable e) {
        }
        // Both fields are cleared even when release failed, so a repeat call with the same player
        // returns early at the identity check.
        session = null;
        player = null;
    }
}
