/*
 * Relays MediaRouter route additions and changes to MainActivity.onRouteUpdated, passing along the
 * MediaRouteSelector given at construction so the activity can judge each route against it. Both
 * overrides behave the same. Other route events keep the default behaviour of
 * MediaRouter.Callback.
 */
package app.platform;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import kotlin.jvm.internal.Intrinsics;

import org.moonfin.androidtv.MainActivity;

public final class MediaRouteCallback extends MediaRouter.Callback {
    public final MainActivity activity;
    /**
     * Holds the MediaRouteSelector, not a callback object.
     */
    public final MediaRouteSelector callback;

    public MediaRouteCallback(MainActivity mainActivity, MediaRouteSelector callback) {
        this.activity = mainActivity;
        this.callback = callback;
    }

    @Override
    public final void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
        // A null router or route throws here, before the activity is reached.
        Intrinsics.checkNotNullParameter(router, "router");
        Intrinsics.checkNotNullParameter(route, "route");
        this.activity.onRouteUpdated(route, this.callback);
    }

    @Override
    public final void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
        Intrinsics.checkNotNullParameter(router, "router");
        Intrinsics.checkNotNullParameter(route, "route");
        this.activity.onRouteUpdated(route, this.callback);
    }
}
