// Stand-in for the Google Cast SDK's MediaSeekOptions (play-services-cast, not served by Maven
// Central): a seek's target position in milliseconds.
package com.google.android.gms.cast;

public final class MediaSeekOptions {
    private final long position;

    MediaSeekOptions(long position) {
        this.position = position;
    }

    public long getPosition() {
        return position;
    }

    public static final class Builder {
        private long position;

        public Builder setPosition(long position) {
            this.position = position;
            return this;
        }

        public MediaSeekOptions build() {
            return new MediaSeekOptions(position);
        }
    }
}
