package app.platform;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import io.flutter.embedding.engine.FlutterEngine;

import org.moonfin.androidtv.MainActivity;

/**
 * Only queue and status changes refresh the activity, and both use the client this listener was
 * built with. The other callbacks do nothing.
 */
public final class CastStatusListener implements RemoteMediaClient.Listener {
    public final MainActivity activity;
    public final RemoteMediaClient mediaClient;

    public CastStatusListener(RemoteMediaClient remoteMediaClient, MainActivity mainActivity) {
        this.activity = mainActivity;
        this.mediaClient = remoteMediaClient;
    }

    @Override // com.google.android.gms.cast.framework.media.RemoteMediaClient.Listener
    public final void onAdBreakStatusUpdated() {
    }

    @Override // com.google.android.gms.cast.framework.media.RemoteMediaClient.Listener
    public final void onMetadataUpdated() {
    }

    @Override // com.google.android.gms.cast.framework.media.RemoteMediaClient.Listener
    public final void onPreloadStatusUpdated() {
    }

    /**
     * A queue change and a status change trigger the same refresh.
     */
    @Override // com.google.android.gms.cast.framework.media.RemoteMediaClient.Listener
    public final void onQueueStatusUpdated() {
        FlutterEngine engine = MainActivity.flutterEngine;
        this.activity.updateCastStatus(this.mediaClient);
    }

    @Override // com.google.android.gms.cast.framework.media.RemoteMediaClient.Listener
    public final void onSendingRemoteMediaRequest() {
    }

    @Override // com.google.android.gms.cast.framework.media.RemoteMediaClient.Listener
    public final void onStatusUpdated() {
        FlutterEngine engine = MainActivity.flutterEngine;
        this.activity.updateCastStatus(this.mediaClient);
    }
}
