package app.audio2;

import kf.Intrinsics;
import ne.RendererSettings;
import x4.MediaItem;
import x4.PlayerListener;
import x4.Tracks;
import x4.VideoSize;

/**
 * Each event is forwarded while holding the handler's monitor. This serializes it with any other
 * code that synchronizes on the same handler.
 */
public final class SynchronizedPlayerListener implements PlayerListener {
    public final RendererSettings assHandler;

    public SynchronizedPlayerListener(RendererSettings assHandler) {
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
        // A null argument is rejected before the lock is taken.
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        synchronized (this.assHandler) {
            this.assHandler.onTracksChanged(tracks);
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        Intrinsics.checkNotNullParameter(videoSize, "videoSize");
        synchronized (this.assHandler) {
            this.assHandler.onVideoSizeChanged(videoSize);
        }
    }
}
