// Stand-in for the Google Cast SDK's MediaQueueItem (play-services-cast, not served by Maven
// Central): one entry of a receiver's queue; the receiver gives it its item id.
package com.google.android.gms.cast;

public final class MediaQueueItem {
    public static final int INVALID_ITEM_ID = 0;

    private final MediaInfo media;
    private final int itemId;

    MediaQueueItem(MediaInfo media, int itemId) {
        this.media = media;
        this.itemId = itemId;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public int getItemId() {
        return itemId;
    }

    public static final class Builder {
        private final MediaInfo media;
        private int itemId = INVALID_ITEM_ID;

        public Builder(MediaInfo media) {
            this.media = media;
        }

        public Builder(MediaQueueItem item) {
            this.media = item.media;
            this.itemId = item.itemId;
        }

        public Builder setItemId(int itemId) {
            this.itemId = itemId;
            return this;
        }

        public MediaQueueItem build() {
            return new MediaQueueItem(media, itemId);
        }
    }
}
