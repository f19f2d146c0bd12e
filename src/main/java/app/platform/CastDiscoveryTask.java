package app.platform;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import org.moonfin.androidtv.MainActivity;

/**
 * Cast route discovery on the UI thread: kind 1 stops it, kind 2 starts it (once; a second start
 * while it runs does nothing). Found and changed routes go to MainActivity.onRouteUpdated.
 */
public final class CastDiscoveryTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public CastDiscoveryTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        MediaRouter router = MediaRouter.getInstance(activity);
        switch (kind) {
            case 1:
                if (activity.routeCallback != null) {
                    router.removeCallback(activity.routeCallback);
                    activity.routeCallback = null;
                }
                return;
            case 2:
                if (activity.routeCallback == null) {
                    MediaRouteSelector selector = MainActivity.buildCastFilter();
                    activity.routeCallback = new MediaRouteCallback(activity, selector);
                    router.addCallback(selector, activity.routeCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
                }
                return;
            default:
                return;
        }
    }
}
