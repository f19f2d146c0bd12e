// Stand-in for androidx.mediarouter's MediaRouter (androidx.mediarouter is not served by Maven
// Central): one router per application, holding the default route and the routes its providers
// publish, the callbacks with their selectors, and the selected route. Route providers plug in
// through RouteProvider (the real library's MediaRouteProvider, cut down to what the Cast
// framework stand-in needs): discovery runs while any callback is registered, and selecting a
// route hands it to the provider that published it.
package androidx.mediarouter.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouter {
    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;

    private static MediaRouter instance;

    private final Context context;
    private final List<RouteInfo> routes = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();
    private final List<MediaRouteSelector> selectors = new ArrayList<>();
    private final List<RouteProvider> providers = new ArrayList<>();
    private final RouteInfo defaultRoute;
    private RouteInfo selectedRoute;

    private MediaRouter(Context context) {
        this.context = context;
        defaultRoute = new RouteInfo(null, "DEFAULT_ROUTE", "Phone", null,
                List.of("android.media.intent.category.LIVE_AUDIO", "android.media.intent.category.LIVE_VIDEO"));
        routes.add(defaultRoute);
        selectedRoute = defaultRoute;
    }

    public static MediaRouter getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new MediaRouter(app);
        }
        return instance;
    }

    public List<RouteInfo> getRoutes() {
        return Collections.unmodifiableList(new ArrayList<>(routes));
    }

    public RouteInfo getDefaultRoute() {
        return defaultRoute;
    }

    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        boolean wasDiscovering = !callbacks.isEmpty();
        int index = callbacks.indexOf(callback);
        if (index >= 0) {
            selectors.set(index, selector);
        } else {
            callbacks.add(callback);
            selectors.add(selector);
        }
        if (!wasDiscovering) {
            for (RouteProvider provider : new ArrayList<>(providers)) {
                provider.onDiscoveryRequestChanged(true);
            }
        }
    }

    public void removeCallback(Callback callback) {
        int index = callbacks.indexOf(callback);
        if (index < 0) {
            return;
        }
        callbacks.remove(index);
        selectors.remove(index);
        if (callbacks.isEmpty()) {
            for (RouteProvider provider : new ArrayList<>(providers)) {
                provider.onDiscoveryRequestChanged(false);
            }
        }
    }

    public void selectRoute(RouteInfo route) {
        if (route == selectedRoute) {
            return;
        }
        RouteInfo previous = selectedRoute;
        selectedRoute = route;
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (previous.matchesSelector(selectors.get(i))) {
                callbacks.get(i).onRouteUnselected(this, previous);
            }
        }
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (route.matchesSelector(selectors.get(i))) {
                callbacks.get(i).onRouteSelected(this, route);
            }
        }
        if (route.provider != null) {
            route.provider.onSelectRoute(route);
        }
    }

    /** Stand-in hook: adds a route provider; it is told at once if discovery is running. */
    public void addProvider(RouteProvider provider) {
        providers.add(provider);
        if (!callbacks.isEmpty()) {
            provider.onDiscoveryRequestChanged(true);
        }
    }

    /** Stand-in hook: a provider publishes a route, or changes one it published before. */
    public RouteInfo publishRoute(RouteProvider provider, String id, String name, String description, List<String> categories) {
        for (RouteInfo route : routes) {
            if (route.id.equals(id)) {
                route.name = name;
                route.description = description;
                route.categories = categories;
                for (int i = callbacks.size() - 1; i >= 0; i--) {
                    if (route.matchesSelector(selectors.get(i))) {
                        callbacks.get(i).onRouteChanged(this, route);
                    }
                }
                return route;
            }
        }
        RouteInfo route = new RouteInfo(provider, id, name, description, categories);
        routes.add(route);
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (route.matchesSelector(selectors.get(i))) {
                callbacks.get(i).onRouteAdded(this, route);
            }
        }
        return route;
    }

    /** Stand-in hook for route providers, the part of MediaRouteProvider the Cast stand-in uses. */
    public interface RouteProvider {
        void onDiscoveryRequestChanged(boolean discovering);

        void onSelectRoute(RouteInfo route);
    }

    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteChanged(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }

    public static final class RouteInfo {
        final RouteProvider provider;
        final String id;
        String name;
        String description;
        List<String> categories;

        RouteInfo(RouteProvider provider, String id, String name, String description, List<String> categories) {
            this.provider = provider;
            this.id = id;
            this.name = name;
            this.description = description;
            this.categories = categories;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        /** A route matches when it offers any of the selector's control categories. */
        public boolean matchesSelector(MediaRouteSelector selector) {
            for (String category : selector.getControlCategories()) {
                if (categories.contains(category)) {
                    return true;
                }
            }
            return false;
        }
    }
}
