// Stand-in for the Google Cast SDK's CastMediaControlIntent (play-services-cast, not served by
// Maven Central): the MediaRouter control category of Cast routes that can run a receiver app.
package com.google.android.gms.cast;

public final class CastMediaControlIntent {
    public static final String DEFAULT_MEDIA_RECEIVER_APPLICATION_ID = "CC1AD845";

    private CastMediaControlIntent() {
    }

    public static String categoryForCast(String applicationId) {
        return "com.google.android.gms.cast.CATEGORY_CAST/" + applicationId;
    }
}
