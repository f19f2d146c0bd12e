/*
 * Forwards four Player.Listener events to the AssHandler. Each call is made inside a lock on the
 * handler object, so these callbacks never run at the same time as each other or as any other code
 * that synchronizes on the same handler.
 */
package app.audio2;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import io.github.peerless2012.ass.media.AssHandler;

import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedPlayerListener implements Player.Listener {
    public final AssHandler assHandler;

    public SynchronizedPlayerListener(AssHandler assHandler) {
        this.assHandler = assHandler;
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        synchronized (this.assHandler) {
            this.assHandler.onMediaItemTransition(mediaItem, reason);
        }
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        synchronized (this.assHandler) {
            this.assHandler.onSurfaceSizeChanged(width, height);
        }
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        // A null tracks argument throws here, before the lock is taken.
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        synchronized (this.assHandler) {
            this.assHandler.onTracksChanged(tracks);
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // A null videoSize throws before the handler lock is taken.
        Intrinsics.checkNotNullParameter(videoSize, "videoSize");
        synchronized (this.assHandler) {
            this.assHandler.onVideoSizeChanged(videoSize);
        }
    }
}
