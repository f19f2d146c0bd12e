// Stand-in for the Google Cast SDK's MediaQueueData (play-services-cast, not served by Maven
// Central): the queue a load request carries, and the index to start at.
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.List;

public final class MediaQueueData {
    private final List<MediaQueueItem> items;
    private final int startIndex;

    MediaQueueData(List<MediaQueueItem> items, int startIndex) {
        this.items = items;
        this.startIndex = startIndex;
    }

    public List<MediaQueueItem> getItems() {
        return items;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public static final class Builder {
        private List<MediaQueueItem> items = new ArrayList<>();
        private int startIndex;

        public Builder setItems(List<MediaQueueItem> items) {
            this.items = new ArrayList<>(items);
            return this;
        }

        public Builder setStartIndex(int startIndex) {
            this.startIndex = startIndex;
            return this;
        }

        public MediaQueueData build() {
            return new MediaQueueData(items, startIndex);
        }
    }
}
