package app.audio;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import app.audio2.AudioOutput;

import kotlin.jvm.internal.Intrinsics;

/**
 * The platform-view player's audio device watch: each added or removed output reaches its
 * AudioOutput (owner). Kinds 0 and 1 (other owners) are not built.
 */
public final class AudioDevicesCallback extends AudioDeviceCallback {
    // Selects which of the bundled behaviours this instance provides.
    public final int kind;
    public final Object owner;

    public AudioDevicesCallback(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] audioDeviceInfoArr) {
        switch (this.kind) {
            default:
                // The array is only null-checked here; its contents are not read.
                Intrinsics.checkNotNullParameter(audioDeviceInfoArr, "addedDevices");
                AudioOutput.notifyDevicesChanged((AudioOutput) this.owner);
                return;
        }
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] audioDeviceInfoArr) {
        switch (this.kind) {
            default:
                Intrinsics.checkNotNullParameter(audioDeviceInfoArr, "removedDevices");
                AudioOutput.notifyDevicesChanged((AudioOutput) this.owner);
                return;
        }
    }
}
