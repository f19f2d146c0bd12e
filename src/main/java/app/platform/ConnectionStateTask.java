/*
 * Runs one Flutter method-channel request on whatever thread executes it, with kind choosing the
 * action. Kind 0 fills a list through discoverDevices and a DispatchLambda, then replies with that
 * list. Other kinds push a state string through sendState and reply with a null success.
 */
package app.platform;

import app.channel.ResultRunnable;
import app.core.DispatchLambda;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class ConnectionStateTask implements Runnable {
    // 0: collect devices and reply with the list; 1: report connected; other: report disconnected.
    public final int kind;
    public final DlnaController plugin;
    public final MethodChannel.Result resultCallback;

    public ConnectionStateTask(DlnaController dlnaController, MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.plugin = dlnaController;
        this.resultCallback = result;
    }

    @Override
    public final void run() {
        DlnaController dlnaController = this.plugin;
        MethodChannel.Result result = this.resultCallback;
        switch (this.kind) {
            case 0:
                ArrayList arrayList = new ArrayList();
                LinkedHashSet linkedHashSet = new LinkedHashSet();
                dlnaController.discoverDevices(linkedHashSet, new DispatchLambda(arrayList, 22));
                // The list reply goes through mainHandler rather than straight to result, so it
                // carries whatever entries the lambda had added by the time discoverDevices
                // returned.
                dlnaController.mainHandler.post(new ResultRunnable(result, arrayList, 1));
                return;
            case 1:
                DlnaController.sendState(dlnaController, "connected", null, null, 6);
                result.success(null);
                return;
            default:
                DlnaController.sendState(dlnaController, "disconnected", null, null, 6);
                result.success(null);
                return;
        }
    }
}
