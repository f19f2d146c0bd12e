package app.platform;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.moonfin.androidtv.MainActivity;

/**
 * A full report of the current audio output devices: each device's id, type, name and the
 * encodings read from its audio profiles.
 */
public final class AudioDeviceReport {
    private AudioDeviceReport() {
    }

    public static Object build(MainActivity activity) {
        List<Object> devices = new ArrayList<>();
        Object systemService = activity.getSystemService(Context.AUDIO_SERVICE);
        if (systemService instanceof AudioManager) {
            AudioFormatMapper formatOf = new AudioFormatMapper(0);
            for (AudioDeviceInfo device : ((AudioManager) systemService).getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                List<Object> encodings = new ArrayList<>();
                for (AudioProfile profile : device.getAudioProfiles()) {
                    Object encoding = formatOf.invoke(profile);
                    if (!encodings.contains(encoding)) {
                        encodings.add(encoding);
                    }
                }
                Map<String, Object> entry = new HashMap<>();
                entry.put("id", device.getId());
                entry.put("type", device.getType());
                entry.put("name", String.valueOf(device.getProductName()));
                entry.put("encodings", encodings);
                devices.add(entry);
            }
        }
        Map<String, Object> report = new HashMap<>();
        report.put("devices", devices);
        return report;
    }
}
