package app.platform;

import android.app.Activity;
import android.os.SystemClock;

import app.media.glue.DispatchRunnable;

/**
 * Tasks of ControllerHub. Kind 0 sends the queued diagnostics axes at most once
 * (onControllerDiagnosticsAxes, DispatchRunnable mode 17). Any other kind refreshes the analog
 * ports, but only while controls are enabled.
 */
public final class ControllerHubTask implements Runnable {
    public final int kind;
    public final ControllerHub owner;

    public ControllerHubTask(ControllerHub owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ControllerHub owner = this.owner;
                owner.diagnosticsFlushPosted = false;
                Object action = owner.queuedDiagnosticsAxes;
                // diagnosticsFlushPosted is cleared even when nothing is queued. The queued axes are cleared
                // before dispatch, so a repeated run cannot send it twice.
                if (action == null) break;
                owner.queuedDiagnosticsAxes = null;
                // With diagnostics ended the queued axes are dropped, not kept for later.
                if (owner.diagnosticsActive) {
                    owner.lastDiagnosticsSentAt = SystemClock.uptimeMillis();
                    Activity activity = owner.callback.activity;
                    activity.runOnUiThread(new DispatchRunnable(activity, action, 17));
                }
                break;
            default:
                ControllerHub hub = this.owner;
                if (hub.enabled) {
                    hub.refreshAnalogPorts();
                }
                break;
        }
    }
}
