// Stand-in for the Flutter embedding's PlatformViewsController (io.flutter, not served by any
// registry). It holds the registered factories; createView and disposeView are what Dart's
// platform-view widgets ask for (the driver or a test plays Dart): the factory creates the view,
// its View joins the activity's window, and dispose releases it.
package io.flutter.plugin.platform;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public final class PlatformViewsController implements PlatformViewRegistry {
    private final Activity activity;
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();

    public PlatformViewsController(Activity activity) {
        this.activity = activity;
    }

    public PlatformViewRegistry getRegistry() {
        return this;
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    /** Creates view id of a registered type; false when the type is unknown or the id is taken. */
    public boolean createView(String viewType, int id, Object args) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null || views.containsKey(id)) {
            return false;
        }
        PlatformView view = factory.create(activity, id, args);
        views.put(id, view);
        activity.addContentView(view.getView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    /** Disposes view id; false when there is none. */
    public boolean disposeView(int id) {
        PlatformView view = views.remove(id);
        if (view == null) {
            return false;
        }
        ((ViewGroup) view.getView().getParent()).removeView(view.getView());
        view.dispose();
        return true;
    }
}
