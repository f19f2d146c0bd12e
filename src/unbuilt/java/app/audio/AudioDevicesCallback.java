/*
 * Audio device callback whose behaviour is chosen by kind. Kind 0 encodes each changed device and
 * sends the list as an event through a DlnaAction owner. Kind 1 asks an AudioRouteMonitor owner to
 * refresh, and any other kind does nothing. The owner is cast to the type its kind expects on each
 * call, so a mismatched pair fails with ClassCastException only once a device change arrives.
 */
package app.audio;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import app.audio2.Media3PlatformView;
import app.devices.AudioDeviceEncoder;
import app.routing.AudioRouteMonitor;
import app.tasks.ControllerSlot;

import java.util.ArrayList;

import app.nullness.NullChecks;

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
            case 0:
                NullChecks.checkNotNull(audioDeviceInfoArr, "addedDevices");
                DlnaAction dlnaAction = (DlnaAction) this.owner;
                // Sized to the array, with one encoded entry per device in the callback's order;
                // an empty array sends an empty list.
                ArrayList arrayList = new ArrayList(audioDeviceInfoArr.length);
                for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfoArr) {
                    arrayList.add(AudioDeviceEncoder.encode(audioDeviceInfo));
                }
                dlnaAction.sendEvent("onAudioDevicesAdded", arrayList);
                return;
            case 1:
                ((AudioRouteMonitor) this.owner).refresh();
                return;
        }
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] audioDeviceInfoArr) {
        switch (this.kind) {
            case 0:
                NullChecks.checkNotNull(audioDeviceInfoArr, "removedDevices");
                DlnaAction dlnaAction = (DlnaAction) this.owner;
                ArrayList arrayList = new ArrayList(audioDeviceInfoArr.length);
                for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfoArr) {
                    arrayList.add(AudioDeviceEncoder.encode(audioDeviceInfo));
                }
                dlnaAction.sendEvent("onAudioDevicesRemoved", arrayList);
                return;
            case 1:
                AudioRouteMonitor monitor = (AudioRouteMonitor) this.owner;
                // The routed device is cleared before refresh when ControllerSlot.contains matches
                // it against the removed array, so the monitor does not keep a device that was
                // just removed; otherwise it stays set.
                if (ControllerSlot.contains(audioDeviceInfoArr, monitor.routedDevice)) {
                    monitor.routedDevice = null;
                }
                monitor.refresh();
                return;
        }
    }
}
