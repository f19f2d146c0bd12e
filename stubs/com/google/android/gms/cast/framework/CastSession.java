// Stand-in for the Google Cast framework's CastSession (play-services-cast-framework, not served
// by Maven Central): the connection to one stand-in CastDevice. It holds the session's
// RemoteMediaClient and the device volume as last reported; volume requests go to the device
// asynchronously, as over the network.
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.io.IOException;

public class CastSession extends Session implements CastDevice.Connection {
    private final SessionManager sessionManager;
    private final CastDevice device;
    private final RemoteMediaClient remoteMediaClient;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private double volume;

    CastSession(SessionManager sessionManager, CastDevice device, String sessionId) {
        super(sessionId);
        this.sessionManager = sessionManager;
        this.device = device;
        this.remoteMediaClient = new RemoteMediaClient(device);
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return connected ? remoteMediaClient : null;
    }

    public double getVolume() {
        if (!connected) {
            throw new IllegalStateException("Not connected to a device");
        }
        return volume;
    }

    public void setVolume(double volume) throws IOException {
        if (!connected) {
            throw new IllegalStateException("Not connected to a device");
        }
        handler.post(() -> device.setVolume(volume));
    }

    @Override
    public void onStatus(MediaStatus status, boolean queueChanged) {
        remoteMediaClient.onStatus(status, queueChanged);
    }

    @Override
    public void onVolumeChanged(double volume) {
        this.volume = volume;
    }

    @Override
    public void onReceiverClosed() {
        sessionManager.onSessionEnded(this);
    }
}
