package org.moonfin.androidtv;

import android.content.IntentFilter;
import android.os.Bundle;

import app.platform.AudioDeviceStreamHandler;
import app.platform.AudioDevicesObserver;
import app.platform.CastStatusStreamHandler;
import app.platform.DlnaController;
import app.platform.SystemEventReceiver;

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
    public static final String DLNA_CHANNEL = "org.moonfin.androidtv/dlna";
    public static final String DLNA_STATE_CHANNEL = "org.moonfin.androidtv/dlna_state";

    public static FlutterEngine engine;
    public static FlutterEngine flutterEngine;

    public MethodChannel methodChannel;
    public EventChannel.EventSink eventSink;
    public AudioDevicesObserver audioDevicesObserver;
    public DlnaController dlnaController;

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
        // DLNA: the renderer controller, its method channel (ChannelDispatcher's DLNA kind) and its state stream.
        dlnaController = new DlnaController();
        new EventChannel(messenger, DLNA_STATE_CHANNEL).setStreamHandler(new CastStatusStreamHandler(this));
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
        super.onDestroy();
    }
}
