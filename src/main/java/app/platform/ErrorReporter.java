package app.platform;

import io.flutter.plugin.common.MethodChannel;

/**
 * Reports one failed DLNA call twice, first as an "error" state event and then as the
 * method-channel error. The kind picks the fallback text and the error code. Kind 1 is the only
 * one reported as DLNA_PLAY_FAILED.
 */
public final class ErrorReporter implements Runnable {
    public final int kind;
    public final DlnaController controller;
    public final Exception error;
    public final MethodChannel.Result result;

    public ErrorReporter(DlnaController controller, Exception error, MethodChannel.Result result, int i) {
        this.kind = i;
        this.controller = controller;
        this.error = error;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DlnaController dlnaController = this.controller;
                Exception exc = this.error;
                MethodChannel.Result result = this.result;
                String message = exc.getMessage();
                // The state event always needs text, so a null message falls back to a fixed
                // string. The channel error still gets the raw message, which may be null.
                if (message == null) {
                    message = "DLNA volume update failed";
                }
                DlnaController.sendState(dlnaController, "error", message, null, 4);
                result.error("DLNA_ACTION_FAILED", exc.getMessage(), null);
                return;
            case 1:
                DlnaController dlnaController2 = this.controller;
                Exception exc2 = this.error;
                MethodChannel.Result result2 = this.result;
                String message2 = exc2.getMessage();
                if (message2 == null) {
                    message2 = "Failed to start DLNA playback";
                }
                DlnaController.sendState(dlnaController2, "error", message2, null, 4);
                result2.error("DLNA_PLAY_FAILED", exc2.getMessage(), null);
                return;
            case 2:
                DlnaController dlnaController3 = this.controller;
                Exception exc3 = this.error;
                MethodChannel.Result result3 = this.result;
                String message3 = exc3.getMessage();
                if (message3 == null) {
                    message3 = "DLNA volume query failed";
                }
                DlnaController.sendState(dlnaController3, "error", message3, null, 4);
                result3.error("DLNA_ACTION_FAILED", exc3.getMessage(), null);
                return;
            // Any kind other than 0, 1 or 2 lands here as a generic action failure.
            default:
                DlnaController dlnaController4 = this.controller;
                Exception exc4 = this.error;
                MethodChannel.Result result4 = this.result;
                String message4 = exc4.getMessage();
                if (message4 == null) {
                    message4 = "DLNA action failed";
                }
                DlnaController.sendState(dlnaController4, "error", message4, null, 4);
                result4.error("DLNA_ACTION_FAILED", exc4.getMessage(), null);
                return;
        }
    }
}
