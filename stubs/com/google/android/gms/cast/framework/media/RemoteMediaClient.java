// Stand-in for the Google Cast framework's RemoteMediaClient (play-services-cast-framework, not
// served by Maven Central): sends media requests to the session's stand-in CastDevice on the next
// turn of the main looper, as over the network; each answers its PendingResult (the served
// play-services-base class) with the device's status code. It keeps the last status the device
// reported and tells its listeners of each one.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;

import org.json.JSONObject;

public class RemoteMediaClient {
    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    public interface MediaChannelResult extends Result {
        JSONObject getCustomData();
    }

    private final CastDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private MediaStatus mediaStatus;
    private long statusAt;

    public RemoteMediaClient(CastDevice device) {
        this.device = device;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    /** The position last reported, moved on by the time since while playing. */
    public long getApproximateStreamPosition() {
        if (mediaStatus == null) {
            return 0;
        }
        long position = mediaStatus.getStreamPosition();
        // Unlike the Cast SDK, this extrapolation ignores the playback rate and is not capped at
        // the stream's duration.
        return mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING ? position + SystemClock.elapsedRealtime() - statusAt : position;
    }

    public PendingResult<MediaChannelResult> load(MediaLoadRequestData request) {
        return send(() -> device.load(request));
    }

    public PendingResult<MediaChannelResult> play() {
        return send(device::play);
    }

    public PendingResult<MediaChannelResult> pause() {
        return send(device::pause);
    }

    public PendingResult<MediaChannelResult> stop() {
        return send(device::stop);
    }

    public PendingResult<MediaChannelResult> seek(MediaSeekOptions options) {
        return send(() -> device.seek(options.getPosition()));
    }

    /** A status from the device. */
    public void onStatus(MediaStatus status, boolean queueChanged) {
        mediaStatus = status;
        statusAt = SystemClock.elapsedRealtime();
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onStatusUpdated();
            if (queueChanged) {
                listener.onQueueStatusUpdated();
            }
        }
    }

    private PendingResult<MediaChannelResult> send(IntSupplier request) {
        Request pending = new Request();
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSendingRemoteMediaRequest();
        }
        handler.post(() -> pending.complete(new Status(request.getAsInt())));
        return pending;
    }

    private final class Request extends PendingResult<MediaChannelResult> {
        private MediaChannelResult result;
        private ResultCallback<? super MediaChannelResult> callback;
        private boolean canceled;

        void complete(Status status) {
            result = new MediaChannelResult() {
                @Override
                public Status getStatus() {
                    return status;
                }

                @Override
                public JSONObject getCustomData() {
                    return null;
                }
            };
            if (callback != null && !canceled) {
                callback.onResult(result);
            }
        }

        // Nothing here waits off the main thread: await gives the result once it has come.
        @Override
        public MediaChannelResult await() {
            return result;
        }

        @Override
        public MediaChannelResult await(long time, TimeUnit unit) {
            // The timeout is ignored: before the device answers, this returns null at once, where
            // the library waits and then gives a timed-out result.
            return result;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(ResultCallback<? super MediaChannelResult> callback) {
            this.callback = callback;
            if (result != null && !canceled) {
                handler.post(() -> callback.onResult(result));
            }
        }

        @Override
        public void setResultCallback(ResultCallback<? super MediaChannelResult> callback, long time, TimeUnit unit) {
            // The timeout is dropped here, so the callback never gets the timed-out status the
            // library would deliver.
            setResultCallback(callback);
        }
    }
}
