/*
 * Connects Flutter's DLNA state event channel to the activity's DlnaController. Listening gives
 * the sink to the controller and reports "connected" when an activeControlUrl is set, or
 * "disconnected" otherwise. Cancelling clears the sink. With no controller, both calls do nothing.
 */
package app.platform;

import io.flutter.plugin.common.EventChannel;

import org.moonfin.androidtv.MainActivity;

public final class DlnaStateStreamHandler implements EventChannel.StreamHandler {
    public final MainActivity activity;

    public DlnaStateStreamHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCancel(Object arguments) {
        DlnaController dlnaController = this.activity.dlnaController;
        if (dlnaController != null) {
            dlnaController.eventSink = null;
        }
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink sink) {
        DlnaController dlnaController = this.activity.dlnaController;
        if (dlnaController != null) {
            dlnaController.eventSink = sink;
            // A null sink is still stored but is sent no state. For example, a sink with a null
            // activeControlUrl gets "disconnected".
            if (sink == null || dlnaController.activeControlUrl == null) {
                if (sink != null) {
                    DlnaController.sendState(dlnaController, "disconnected", null, null, 6);
                    return;
                }
                return;
            }
            DlnaController.sendState(dlnaController, "connected", null, null, 6);
        }
    }

}
