// Stand-in for the Google Cast SDK's MediaStatus (play-services-cast, not served by Maven
// Central): one status report from the receiver (player state, position when reported, the
// media and the queue).
package com.google.android.gms.cast;

import java.util.List;

/**
 * One receiver status report, built directly through its public constructor and read back field by
 * field; player state and idle reason use the constants declared here.
 */
public final class MediaStatus {
    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;
    public static final int PLAYER_STATE_LOADING = 5;
    public static final int IDLE_REASON_NONE = 0;
    public static final int IDLE_REASON_FINISHED = 1;
    public static final int IDLE_REASON_CANCELED = 2;
    public static final int IDLE_REASON_ERROR = 4;

    private final int playerState;
    private final int idleReason;
    private final long streamPosition;
    private final MediaInfo mediaInfo;
    private final List<MediaQueueItem> queueItems;
    private final int currentItemId;

    public MediaStatus(int playerState, int idleReason, long streamPosition, MediaInfo mediaInfo,
            List<MediaQueueItem> queueItems, int currentItemId) {
        this.playerState = playerState;
        this.idleReason = idleReason;
        this.streamPosition = streamPosition;
        this.mediaInfo = mediaInfo;
        this.queueItems = queueItems;
        this.currentItemId = currentItemId;
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getIdleReason() {
        return idleReason;
    }

    public long getStreamPosition() {
        return streamPosition;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public List<MediaQueueItem> getQueueItems() {
        return queueItems;
    }

    public int getCurrentItemId() {
        return currentItemId;
    }
}
