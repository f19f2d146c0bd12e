package org.moonfin.nativevideo;

import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

import app.audio2.MediaSessionHolder;

/**
 * The player's MediaSessionService: controllers (the system, remotes, media keys) reach the
 * session that MediaSessionHolder holds. MediaSessionHolder removes the session from it on
 * release.
 */
public final class MoonfinMediaSessionService extends MediaSessionService {
    @Override
    public void onCreate() {
        super.onCreate();
        MediaSessionHolder.mediaService = this;
    }

    @Override
    public MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        return MediaSessionHolder.session;
    }

    @Override
    public void onDestroy() {
        if (MediaSessionHolder.mediaService == this) {
            MediaSessionHolder.mediaService = null;
        }
        super.onDestroy();
    }
}
