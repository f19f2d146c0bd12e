/*
 * Forwards audio output changes to a player view: both the added and the removed callback reject a
 * null device array, then call Media3PlatformView.notifyDevicesChanged on the owner without
 * looking at which devices changed.
 */
package app.audio;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import app.audio2.Media3PlatformView;

import kotlin.jvm.internal.Intrinsics;

/**
 * The platform-view player's audio device watch: each added or removed output reaches its
 * Media3PlatformView (owner).
 */
public final class AudioDevicesCallback extends AudioDeviceCallback {
    // Every kind notifies the owner the same way.
    public final int kind;
    /**
     * Cast to Media3PlatformView on every callback, so an owner of any other type fails with
     * ClassCastException at the first device change.
     */
    public final Object owner;

    public AudioDevicesCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        switch (this.kind) {
            default:
                // The array is only null-checked here; none of its devices are read.
                Intrinsics.checkNotNullParameter(addedDevices, "addedDevices");
                Media3PlatformView.notifyDevicesChanged((Media3PlatformView) this.owner);
                return;
        }
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        switch (this.kind) {
            default:
                Intrinsics.checkNotNullParameter(removedDevices, "removedDevices");
                Media3PlatformView.notifyDevicesChanged((Media3PlatformView) this.owner);
                return;
        }
    }
}
