package app.media.glue;

import android.media.AudioTrack;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

import org.moonfin.androidtv.LibretroBridge;
import org.moonfin.androidtv.MainActivity;

import app.platform.ControllerHub;
import app.platform.ProfileState;

/**
 * Runs one of many small deferred tasks, chosen by mode, each casting target and payload to the
 * types that mode expects. A mode with the wrong object types fails with ClassCastException. The
 * library roles of the compiled class (other modes) are not built.
 */
public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(Object target, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 15: {
                LibretroBridge bridge = (LibretroBridge) target;
                AudioTrack created = (AudioTrack) payload;
                LibretroBridge.handleAudioTrack(bridge, created);
                return;
            }
            case 16: {
                MainActivity state3 = (MainActivity) target;
                LinkedHashMap state21 = (LinkedHashMap) payload;
                EventChannel.EventSink gamepadSink = state3.gamepadEventSink;
                // Gamepad events are dropped while no Flutter listener is attached.
                if (gamepadSink != null) {
                    gamepadSink.success(state21);
                }
                return;
            }
            case 17: {
                MainActivity owner2 = (MainActivity) target;
                Map active = (Map) payload;
                MethodChannel viewState = owner2.diagnosticsChannel;
                // Diagnostics are only sent while the channel exists; otherwise they are dropped.
                if (viewState != null) {
                    viewState.invokeMethod("onControllerDiagnosticsAxes", active);
                }
                return;
            }
            case 18: {
                MainActivity owner3 = (MainActivity) target;
                Object event = payload;
                MethodChannel methodChannel5 = owner3.diagnosticsChannel;
                if (methodChannel5 != null) {
                    methodChannel5.invokeMethod("onControllerDiagnosticsButton", event);
                }
                return;
            }
            case 19: {
                ProfileState stream = (ProfileState) target;
                ControllerHub manager = (ControllerHub) payload;
                ProfileState stream2 = manager.defaultPad;
                Object controllerPort = manager.pads.get(stream.device);
                // Acts only when this pad is the default pad or is the pad registered at its own
                // device id, and only while controls are enabled.
                if ((stream == stream2 || controllerPort == stream) && manager.enabled) {
                    stream.scheduledRunnable = null;
                    stream.paused = true;
                    manager.bridge.onMenu(stream.port);
                }
                return;
            }
        }
    }
}
