package app.tls;

import android.view.InputDevice;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** What Dart learns of an input device. */
public final class InputDeviceInfo {
    private InputDeviceInfo() {
    }

    /**
     * "id": the controller profile (vendor and product id, or the name when the device reports
     * none), which mappings and stick snap modes are kept by; "name".
     */
    public static Map<String, Object> identityOf(InputDevice device) {
        Map<String, Object> map = new LinkedHashMap<>();
        int vendor = device.getVendorId();
        int product = device.getProductId();
        map.put("id", vendor == 0 && product == 0 ? device.getName() : String.format(Locale.ROOT, "%04x:%04x", vendor, product));
        map.put("name", device.getName());
        return map;
    }

    /** The entry getGamepadDevices lists: "id" is the device id that gamepad events carry as gamepadId. */
    public static Map<String, Object> fromDevice(InputDevice device) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", String.valueOf(device.getId()));
        map.put("name", device.getName());
        map.put("vendorId", device.getVendorId());
        map.put("productId", device.getProductId());
        map.put("profileId", identityOf(device).get("id"));
        return map;
    }
}
