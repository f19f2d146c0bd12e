/*
 * Checks the outcome of a Cast media load request and, on failure, sends one "error" state to the
 * activity with the receiver's status code in the text, such as "Receiver rejected the media
 * (status N)". A successful status returns at once and changes nothing.
 */
package app.platform;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import com.google.android.gms.common.api.Result;

import com.google.android.gms.common.api.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

import org.moonfin.androidtv.MainActivity;

public final class MediaResultHandler implements ResultCallback {
    public final MainActivity $activity;

    public MediaResultHandler(MainActivity mainActivity) {
        this.$activity = mainActivity;
    }

    @Override
    public final void onResult(Result result) {
        String strI;
        // The cast throws ClassCastException if the callback receives any other Result type.
        RemoteMediaClient.MediaChannelResult mediaChannelResult = (RemoteMediaClient.MediaChannelResult) result;
        Intrinsics.checkNotNullParameter(mediaChannelResult, "mediaResult");
        if (mediaChannelResult.getStatus().isSuccess()) {
            return;
        }
        strI = "Receiver rejected the media (status " + mediaChannelResult.getStatus().getStatusCode() + ")";
        MainActivity mainActivity = this.$activity;
        // errorReported works as a latch on the activity: the first rejection sets it and sends
        // the state, and later rejections send nothing while it stays true.
        if (mainActivity.errorReported) {
            return;
        }
        mainActivity.errorReported = true;
        mainActivity.sendCastState("error", strI, null);
    }
}
