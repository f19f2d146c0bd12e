package org.moonfin.androidtv;

import android.content.IntentFilter;
import android.hardware.input.InputManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.core.DispatchLambda;
import app.platform.AudioDeviceStreamHandler;
import app.platform.AudioDevicesObserver;
import app.platform.ControllerHub;
import app.platform.GamepadListener;
import app.platform.GamepadManager;
import app.platform.InputDeviceWatcher;
import app.platform.SystemEventReceiver;
import app.support.VariantHolder;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/**
 * The start: creates every channel and sets its handler, and holds the state the handlers share.
 */
public class MainActivity extends FlutterActivity {
    public static final String SYSTEM_CHANNEL = "org.moonfin.androidtv/system";
    public static final String AUDIO_DEVICES_CHANNEL = "org.moonfin.androidtv/audio_devices";
    public static final String GAMEPAD_CHANNEL = "org.moonfin.androidtv/gamepad";
    public static final String GAMEPAD_EVENTS_CHANNEL = "org.moonfin.androidtv/gamepad_events";

    public static FlutterEngine engine;
    public static FlutterEngine flutterEngine;

    public MethodChannel methodChannel;
    public EventChannel.EventSink eventSink;
    public AudioDevicesObserver audioDevicesObserver;
    public GamepadManager gamepadManager;
    public ControllerHub controllerHub;
    public LibretroBridge libretroBridge;
    public MethodChannel diagnosticsChannel;
    public EventChannel.EventSink gamepadEventSink;
    private DispatchLambda gamepadMotion;
    private InputDeviceWatcher gamepadWatcher;

    private SystemEventReceiver pipReceiver;
    private SystemEventReceiver screenReceiver;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        engine = flutterEngine;
        MainActivity.flutterEngine = flutterEngine;
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        methodChannel = new MethodChannel(messenger, SYSTEM_CHANNEL);
        new EventChannel(messenger, AUDIO_DEVICES_CHANNEL).setStreamHandler(new AudioDeviceStreamHandler(this));
        // Gamepads: the Flutter-side helper and the native controller manager behind the emulator
        // core. Axes (onGamepadEvent) and diagnostics go out on the gamepad channel, button
        // events on the gamepad event channel; the core turns its controls on and off through
        // DispatchLambda case 24.
        MethodChannel gamepadChannel = new MethodChannel(messenger, GAMEPAD_CHANNEL);
        diagnosticsChannel = gamepadChannel;
        gamepadManager = new GamepadManager();
        GamepadListener gamepadListener = new GamepadListener(this, gamepadChannel, gamepadManager, new VariantHolder(11));
        gamepadMotion = new DispatchLambda(gamepadListener, 21);
        libretroBridge = new LibretroBridge(new DispatchLambda(this, 24));
        controllerHub = new ControllerHub(libretroBridge, new Handler(Looper.getMainLooper()), this, gamepadListener);
        gamepadWatcher = new InputDeviceWatcher(this, 0);
        getSystemService(InputManager.class).registerInputDeviceListener(gamepadWatcher, null);
        new EventChannel(messenger, GAMEPAD_EVENTS_CHANNEL).setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                gamepadEventSink = events;
            }

            @Override
            public void onCancel(Object arguments) {
                gamepadEventSink = null;
            }
        });
    }

    /** Controller keys drive the emulator's pads while its controls are on; listed gamepads report to Dart. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (controllerHub != null && controllerHub.onKeyEvent(event)) {
            return true;
        }
        gamepadManager.onKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /** Controller motion: the emulator's pads, UI navigation and the analog axes Dart listens to. */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        boolean handled = controllerHub != null && controllerHub.onMotionEvent(event);
        gamepadManager.navigate(event);
        handled |= (Boolean) gamepadMotion.invoke(event);
        return handled || super.dispatchGenericMotionEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pipReceiver = new SystemEventReceiver(this, 0);
        registerReceiver(pipReceiver, new IntentFilter("org.moonfin.androidtv.ACTION_PIP_PLAY_PAUSE"), RECEIVER_NOT_EXPORTED);
        IntentFilter screenFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        screenFilter.addAction("android.intent.action.USER_PRESENT");
        screenReceiver = new SystemEventReceiver(this, 1);
        registerReceiver(screenReceiver, screenFilter, RECEIVER_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(pipReceiver);
        unregisterReceiver(screenReceiver);
        getSystemService(InputManager.class).unregisterInputDeviceListener(gamepadWatcher);
        getSystemService(InputManager.class).unregisterInputDeviceListener(controllerHub.deviceWatcher);
        super.onDestroy();
    }
}
