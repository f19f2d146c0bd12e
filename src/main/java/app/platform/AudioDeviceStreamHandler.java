/*
 * Bridges a Flutter event channel to audio device changes. onListen stores the channel's sink and
 * a new AudioDevicesObserver on MainActivity, then registers the observer with the AudioManager on
 * the main looper. onCancel unregisters the observer and clears both fields. The observer reads
 * that shared sink, so reports flow only between these two calls.
 */
package app.platform;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

import org.moonfin.androidtv.MainActivity;

public final class AudioDeviceStreamHandler implements EventChannel.StreamHandler {
    public final MainActivity activity;

    public AudioDeviceStreamHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(Object arguments) {
        MainActivity activity = this.activity;
        AudioDevicesObserver observer = activity.audioDevicesObserver;
        if (observer != null) {
            Object systemService = activity.getSystemService(Context.AUDIO_SERVICE);
            AudioManager manager = null;
            if (systemService instanceof AudioManager) {
                manager = (AudioManager) systemService;
            }
            if (manager != null) {
                manager.unregisterAudioDeviceCallback(observer);
            }
        }
        // These fields are cleared even when no observer existed, so a second cancel finds nothing
        // to unregister.
        activity.audioDevicesObserver = null;
        activity.eventSink = null;
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) {
        MainActivity activity = this.activity;
        // The sink is stored before registering, because the observer reads it from its first
        // callback on.
        activity.eventSink = events;
        Object systemService = activity.getSystemService(Context.AUDIO_SERVICE);
        AudioManager manager = null;
        if (systemService instanceof AudioManager) {
            manager = (AudioManager) systemService;
        }
        AudioDevicesObserver observer = new AudioDevicesObserver(activity);
        activity.audioDevicesObserver = observer;
        // Without an AudioManager the observer is still stored but never registered, so onCancel
        // also skips the unregister step.
        if (manager != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            manager.registerAudioDeviceCallback(observer, handler);
        }
    }
}
