/*
 * Reports a failed DLNA operation when run. It first sends an "error" state through
 * DlnaController.sendState, then fails the pending Flutter result. The kind picks the fallback
 * text and error code: 0 is a volume update, 1 is playback start with DLNA_PLAY_FAILED, 2 is a
 * volume query, and any other value is a generic action.
 */
package app.platform;

import io.flutter.plugin.common.MethodChannel;

public final class ErrorReporter implements Runnable {
    public final int kind;
    public final DlnaController controller;
    public final Exception error;
    public final MethodChannel.Result result;

    public ErrorReporter(DlnaController controller, Exception error, MethodChannel.Result result, int kind) {
        this.kind = kind;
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
                // The fallback text replaces only a null exception message, so the state message
                // is never null.
                if (message == null) {
                    message = "DLNA volume update failed";
                }
                DlnaController.sendState(dlnaController, "error", message, null, 4);
                // The Flutter error gets getMessage() directly, so its message may be null even
                // when the state message above is not.
                result.error("DLNA_ACTION_FAILED", exc.getMessage(), null);
                return;
            case 1:
                String playMessage = error.getMessage();
                if (playMessage == null) {
                    playMessage = "Failed to start DLNA playback";
                }
                DlnaController.sendState(controller, "error", playMessage, null, 4);
                this.result.error("DLNA_PLAY_FAILED", error.getMessage(), null);
                return;
            case 2:
                String queryMessage = error.getMessage();
                if (queryMessage == null) {
                    queryMessage = "DLNA volume query failed";
                }
                DlnaController.sendState(controller, "error", queryMessage, null, 4);
                this.result.error("DLNA_ACTION_FAILED", error.getMessage(), null);
                return;
            // Kinds other than 0, 1 and 2, including negative ones, land here with the generic
            // text and DLNA_ACTION_FAILED.
            default:
                String actionMessage = error.getMessage();
                if (actionMessage == null) {
                    actionMessage = "DLNA action failed";
                }
                DlnaController.sendState(controller, "error", actionMessage, null, 4);
                this.result.error("DLNA_ACTION_FAILED", error.getMessage(), null);
                return;
        }
    }
}
