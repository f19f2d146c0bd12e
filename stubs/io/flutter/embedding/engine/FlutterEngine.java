// Stand-in for the Flutter embedding's FlutterEngine (io.flutter, not served by any registry):
// it holds the in-process DartExecutor that carries channel traffic, and the platform views.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    private final PlatformViewsController platformViewsController;

    public FlutterEngine(Context context) {
        platformViewsController = new PlatformViewsController((Activity) context);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }
}
