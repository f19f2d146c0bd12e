// Stand-in for the Google Cast SDK's MediaLoadRequestData (play-services-cast, not served by
// Maven Central): a load request (media, queue, autoplay, start position in milliseconds).
package com.google.android.gms.cast;

/**
 * A load request made of media, an optional queue, autoplay (true unless set) and a start position
 * in milliseconds (0 unless set), built by the Builder and returned as given.
 */
public final class MediaLoadRequestData {
    private final MediaInfo mediaInfo;
    private final MediaQueueData queueData;
    private final Boolean autoplay;
    private final long currentTime;

    MediaLoadRequestData(MediaInfo mediaInfo, MediaQueueData queueData, Boolean autoplay, long currentTime) {
        this.mediaInfo = mediaInfo;
        this.queueData = queueData;
        this.autoplay = autoplay;
        this.currentTime = currentTime;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public MediaQueueData getQueueData() {
        return queueData;
    }

    public Boolean getAutoplay() {
        return autoplay;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public static final class Builder {
        private MediaInfo mediaInfo;
        private MediaQueueData queueData;
        private Boolean autoplay = Boolean.TRUE;
        private long currentTime;

        public Builder setMediaInfo(MediaInfo mediaInfo) {
            this.mediaInfo = mediaInfo;
            return this;
        }

        public Builder setQueueData(MediaQueueData queueData) {
            this.queueData = queueData;
            return this;
        }

        public Builder setAutoplay(Boolean autoplay) {
            this.autoplay = autoplay;
            return this;
        }

        public Builder setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
            return this;
        }

        public MediaLoadRequestData build() {
            return new MediaLoadRequestData(mediaInfo, queueData, autoplay, currentTime);
        }
    }
}
