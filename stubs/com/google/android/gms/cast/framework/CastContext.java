// Stand-in for the Google Cast framework's CastContext (play-services-cast-framework, not served
// by Maven Central): one per application. It is the route provider for Cast devices: while the
// app's MediaRouter discovers, it publishes a route for each stand-in CastDevice on the network,
// and selecting such a route makes its SessionManager start a session with that device.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;

import java.util.List;

public final class CastContext implements MediaRouter.RouteProvider, CastDevice.NetworkListener {
    private static CastContext instance;

    private final Context context;
    private final MediaRouter router;
    private final SessionManager sessionManager;
    private boolean discovering;

    private CastContext(Context context) {
        this.context = context;
        router = MediaRouter.getInstance(context);
        sessionManager = new SessionManager(router);
        router.addProvider(this);
        CastDevice.addNetworkListener(this);
    }

    public static CastContext getSharedInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new CastContext(app);
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    @Override
    public void onDiscoveryRequestChanged(boolean discovering) {
        this.discovering = discovering;
        if (discovering) {
            for (CastDevice device : CastDevice.onNetwork()) {
                publish(device);
            }
        }
    }

    @Override
    public void onDeviceOnline(CastDevice device) {
        if (discovering) {
            publish(device);
        }
    }

    @Override
    public void onSelectRoute(MediaRouter.RouteInfo route) {
        for (CastDevice device : CastDevice.onNetwork()) {
            if (device.getDeviceId().equals(route.getId())) {
                sessionManager.startSession(device);
            }
        }
    }

    private void publish(CastDevice device) {
        router.publishRoute(this, device.getDeviceId(), device.getFriendlyName(), null, List.of(
                "com.google.android.gms.cast.CATEGORY_CAST",
                CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)));
    }
}
