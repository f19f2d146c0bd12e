/*
 * Runs one DLNA transport command against the control URL passed as the function argument, and
 * returns Unit. Action 0 sends Stop and ends the session, action 1 sends Pause, and any other
 * action sends Play at speed 1; Pause and Play post only a reply to the main handler. The SOAP
 * call comes first, so if it throws, no state changes and nothing is posted here.
 */
package app.platform;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.Future;

import app.channel.ResultRunnable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class TransportCommand implements Function1 {
    public final int action;
    public final DlnaController controller;
    public final MethodChannel.Result result;

    public TransportCommand(DlnaController controller, MethodChannel.Result result, int action) {
        this.action = action;
        this.controller = controller;
        this.result = result;
    }

    @Override
    public final Object invoke(Object p1) {
        String controlUrl = (String) p1;
        switch (this.action) {
            case 0:
                // The cast and this check make a non-String or null argument throw before any
                // command is sent.
                Intrinsics.checkNotNullParameter(controlUrl, "controlUrl");
                DlnaController dlnaController = this.controller;
                DlnaController.soapAction(dlnaController, controlUrl, "Stop", "<InstanceID>0</InstanceID>", 24);
                dlnaController.stopEventListener();
                dlnaController.failureCount.set(0);
                Future future = dlnaController.pollFuture;
                if (future != null) {
                    future.cancel(false);
                }
                dlnaController.pollFuture = null;
                // Clearing activeControlUrl makes later polls, and any pending unreachable-device
                // teardown, do nothing.
                dlnaController.activeControlUrl = null;
                dlnaController.activeRenderingControlUrl = null;
                dlnaController.mainHandler.post(new ConnectionStateTask(dlnaController, this.result, 2));
                break;
            case 1:
                Intrinsics.checkNotNullParameter(controlUrl, "controlUrl");
                DlnaController.soapAction(controller, controlUrl, "Pause", "<InstanceID>0</InstanceID>", 24);
                controller.mainHandler.post(new ResultRunnable(this.result, null, 1));
                break;
            default:
                Intrinsics.checkNotNullParameter(controlUrl, "controlUrl");
                DlnaController.soapAction(controller, controlUrl, "Play", "<InstanceID>0</InstanceID>\n<Speed>1</Speed>", 24);
                controller.mainHandler.post(new ResultRunnable(this.result, null, 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
