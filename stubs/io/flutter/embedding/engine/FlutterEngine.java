// Stand-in for the Flutter embedding's FlutterEngine (io.flutter, not served by any registry):
// it holds the in-process DartExecutor that carries channel traffic, and the plugins attached to it.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor));
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    /** Detaches every plugin, as the engine does when its activity goes. */
    public void destroy() {
        plugins.removeAll();
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
