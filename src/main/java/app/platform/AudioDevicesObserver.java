/*
 * Relays audio device changes to Flutter. On both additions and removals it ignores the passed
 * devices and sends the activity's current event sink a fresh AudioDeviceReport built from the
 * activity. Changes that arrive after onCancel has cleared the sink are dropped.
 */
package app.platform;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import io.flutter.plugin.common.EventChannel;

import org.moonfin.androidtv.MainActivity;

public final class AudioDevicesObserver extends AudioDeviceCallback {
    public final MainActivity activity;

    public AudioDevicesObserver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        MainActivity activity = this.activity;
        EventChannel.EventSink sink = activity.eventSink;
        if (sink != null) {
            sink.success(AudioDeviceReport.build(activity));
        }
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        MainActivity activity = this.activity;
        EventChannel.EventSink sink = activity.eventSink;
        if (sink != null) {
            sink.success(AudioDeviceReport.build(activity));
        }
    }
}
