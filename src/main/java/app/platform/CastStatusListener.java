/*
 * Forwards Cast media client events to the activity. Queue and status updates each call
 * MainActivity.updateCastStatus with the client captured at construction, so the activity reads
 * the current state from that client. Ad break, metadata, preload and request-sending events are
 * ignored.
 */
package app.platform;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.moonfin.androidtv.MainActivity;

public final class CastStatusListener implements RemoteMediaClient.Listener {
    public final MainActivity activity;
    public final RemoteMediaClient mediaClient;

    public CastStatusListener(RemoteMediaClient remoteMediaClient, MainActivity mainActivity) {
        this.activity = mainActivity;
        this.mediaClient = remoteMediaClient;
    }

    @Override
    public final void onAdBreakStatusUpdated() {
    }

    @Override
    public final void onMetadataUpdated() {
    }

    @Override
    public final void onPreloadStatusUpdated() {
    }

    /**
     * Queue changes and plain status changes go through the same activity method with the same
     * client.
     */
    @Override
    public final void onQueueStatusUpdated() {
        this.activity.updateCastStatus(this.mediaClient);
    }

    @Override
    public final void onSendingRemoteMediaRequest() {
    }

    @Override
    public final void onStatusUpdated() {
        this.activity.updateCastStatus(this.mediaClient);
    }
}
