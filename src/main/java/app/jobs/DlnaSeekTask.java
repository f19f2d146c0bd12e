package app.jobs;

import app.channel.ResultRunnable;
import app.platform.DlnaController;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * seekDlna's action for DlnaController.executeWithResult: a Seek to a REL_TIME target on the
 * active renderer's AVTransport control URL, then success on the main handler.
 */
public final class DlnaSeekTask implements Function1 {
    public final int kind;
    public final DlnaController controller;
    public final Long positionTicks;
    public final MethodChannel.Result result;

    public DlnaSeekTask(DlnaController controller, Long positionTicks, MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.positionTicks = positionTicks;
        this.result = result;
    }

    @Override
    public final Object invoke(Object obj) {
        String controlUrl = (String) obj;
        DlnaController dlnaController = this.controller;
        DlnaController.soapAction(dlnaController, controlUrl, "Seek", "<InstanceID>0</InstanceID>\n<Unit>REL_TIME</Unit>\n<Target>" + DlnaController.formatTime(this.positionTicks) + "</Target>", 24);
        dlnaController.mainHandler.post(new ResultRunnable(this.result, null, 1));
        return Unit.INSTANCE;
    }
}
