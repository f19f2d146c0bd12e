package org.moonfin.androidtv;

import android.content.IntentFilter;
import android.os.Bundle;

import app.platform.AudioDeviceStreamHandler;
import app.platform.AudioDevicesObserver;
import app.platform.SystemEventReceiver;
import app.support.VariantHolder;
import app.watchnext.MultiTaskHandler;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import pa.MultiDelegate;

/**
 * The start: creates every channel and sets its handler, and holds the state the handlers share.
 */
public class MainActivity extends FlutterActivity {
    public static final String SYSTEM_CHANNEL = "org.moonfin.androidtv/system";
    public static final String AUDIO_DEVICES_CHANNEL = "org.moonfin.androidtv/audio_devices";
    public static final String WATCH_NEXT_CHANNEL = "org.moonfin.androidtv/watch_next";

    public static FlutterEngine engine;
    public static FlutterEngine flutterEngine;

    public MethodChannel methodChannel;
    public EventChannel.EventSink eventSink;
    public AudioDevicesObserver audioDevicesObserver;
    /** The Watch Next item the app was launched for ({itemId, serverId}), until Dart asks once. */
    public Map<String, Object> initialDeepLink;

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

        // Watch Next rows and TV channels; a launch from a Watch Next row or a channel program
        // carries the item in its extras.
        String itemId = getIntent().getStringExtra("org.moonfin.androidtv.watchnext.ITEM_ID");
        if (itemId != null) {
            initialDeepLink = new HashMap<>();
            initialDeepLink.put("itemId", itemId);
            initialDeepLink.put("serverId", getIntent().getStringExtra("org.moonfin.androidtv.watchnext.SERVER_ID"));
        }
        new MethodChannel(messenger, WATCH_NEXT_CHANNEL).setMethodCallHandler(new MultiTaskHandler(
                new VariantHolder(getApplicationContext()), new MultiDelegate(getApplicationContext()), this, 0));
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
