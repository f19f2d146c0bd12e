package app.support;

import android.view.InputDevice;
import android.view.MotionEvent;

import io.flutter.plugin.common.MethodChannel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * A holder whose roles are chosen by kind. Kind 11 reports a gamepad's analog axes to Dart as
 * onGamepadEvent: primary holds the last value sent per axis, secondary the axes (GamepadAxis).
 * The library roles of the compiled class (other kinds) are not built.
 */
public final class VariantHolder {
    // Selects which of the merged roles this instance serves.
    public final int kind;
    public Object primary;
    public Object secondary;

    public boolean dispatchGamepadMotion(MotionEvent motionEvent, MethodChannel channel) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        Intrinsics.checkNotNullParameter(channel, "channel");
        Iterator iterator = ((List) this.secondary).iterator();
        boolean handled = false;
        while (iterator.hasNext()) {
            GamepadAxis axis = (GamepadAxis) iterator.next();
            LinkedHashMap lastValues = (LinkedHashMap) this.primary;
            boolean inverted = axis.inverted;
            int axisId = axis.axis;
            // Axes flagged as inverted in the table are negated before comparing and reporting.
            int sign = inverted ? -1 : 1;
            float axisValue = motionEvent.getAxisValue(axisId) * sign;
            Float previous = (Float) lastValues.get(axisId);
            // A value is sent only the first time an axis is seen or when it moves by at least
            // 0.001 from the last value sent. A change from 0.5 to 0.5004 is dropped.
            if (previous == null || !(Math.abs(axisValue - previous.floatValue()) < 0.001)) {
                lastValues.put(axisId, axisValue);
                InputDevice device = InputDevice.getDevice(motionEvent.getDeviceId());
                Pair[] pairs = new Pair[5];
                String gamepadId = String.valueOf(motionEvent.getDeviceId());
                pairs[0] = new Pair("gamepadId", gamepadId);
                Long eventTime = motionEvent.getEventTime();
                pairs[1] = new Pair("time", eventTime);
                pairs[2] = new Pair("type", "analog");
                String axisName = MotionEvent.axisToString(axisId);
                pairs[3] = new Pair("key", axisName);
                Float boxedValue = axisValue;
                pairs[4] = new Pair("value", boxedValue);
                Map event = MapsKt.mutableMapOf(pairs);
                // Vendor and product ids are added only when the device can still be looked up.
                if (device != null) {
                    event.put("vendorId", device.getVendorId());
                    event.put("productId", device.getProductId());
                }
                channel.invokeMethod("onGamepadEvent", event);
            }
            // The result is true whenever at least one axis is configured, even if no event was
            // sent.
            handled = true;
        }
        return handled;
    }

    public VariantHolder(int i) {
        this.kind = i;
        switch (i) {
            case 11:
                this.primary = new LinkedHashMap<>();
                // Each pair is an axis id and whether that axis is inverted before reporting.
                this.secondary = CollectionsKt.listOf(new GamepadAxis[]{new GamepadAxis(0, false),
                        new GamepadAxis(1, true), new GamepadAxis(11, false), new GamepadAxis(14, true),
                        new GamepadAxis(15, false), new GamepadAxis(16, true), new GamepadAxis(17, false),
                        new GamepadAxis(18, false), new GamepadAxis(23, false), new GamepadAxis(22, false),
                        new GamepadAxis(21, false), new GamepadAxis(12, false), new GamepadAxis(13, true)});
                return;
        }
    }
}
