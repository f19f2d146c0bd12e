package app.platform;

import io.flutter.embedding.engine.FlutterEngine;

import kf.Intrinsics;

import org.moonfin.androidtv.MainActivity;

/**
 * Added routes and changed routes both go to onRouteUpdated, together with the callback given at
 * construction.
 */
public final class MediaRouteCallback extends r7.v_2 {
    public final MainActivity activity;
    public final r7.u_2 callback;

    public MediaRouteCallback(MainActivity mainActivity, r7.u_2 callback) {
        this.activity = mainActivity;
        this.callback = callback;
    }

    @Override
    public final void onRouteAdded(r7.b0_2 router, r7.z_2 route) {
        // A null router or route throws here, before the activity is touched.
        Intrinsics.checkNotNullParameter(router, "router");
        Intrinsics.checkNotNullParameter(route, "route");
        FlutterEngine engine = MainActivity.flutterEngine;
        this.activity.onRouteUpdated(route, this.callback);
    }

    @Override
    public final void onRouteChanged(r7.b0_2 router, r7.z_2 route) {
        Intrinsics.checkNotNullParameter(router, "router");
        Intrinsics.checkNotNullParameter(route, "route");
        FlutterEngine engine = MainActivity.flutterEngine;
        this.activity.onRouteUpdated(route, this.callback);
    }
}
