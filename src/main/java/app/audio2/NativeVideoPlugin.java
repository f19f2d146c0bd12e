package app.audio2;

import android.content.Context;

import app.media.glue.PluginHandler;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import org.moonfin.androidtv.MainActivity;

/**
 * The native video plugin the engine holds: it serves the native video channel (PluginHandler),
 * with the application context while attached.
 */
public final class NativeVideoPlugin implements FlutterPlugin {
    public Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        new MethodChannel(binding.getBinaryMessenger(), MainActivity.NATIVE_VIDEO_CHANNEL).setMethodCallHandler(new PluginHandler(this, 0));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        context = null;
    }
}
