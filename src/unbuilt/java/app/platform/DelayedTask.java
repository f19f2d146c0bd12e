package app.platform;

import android.app.Activity;
import android.os.SystemClock;

import io.flutter.embedding.engine.FlutterEngine;

import app.media.glue.DispatchRunnable;

import org.moonfin.androidtv.MainActivity;

/**
 * Kind 0 runs a queued action at most once. Any other kind refreshes the analog ports, but only
 * while the owner is paused.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final GamepadManager owner;

    public DelayedTask(GamepadManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                GamepadManager owner = this.owner;
                owner.pendingStart = false;
                Object action = owner.pendingRunnable;
                // pendingStart is cleared even when nothing is queued. The runnable is cleared
                // before dispatch, so a repeated run cannot send it twice.
                if (action == null) break;
                owner.pendingRunnable = null;
                // Without an active source the queued action is dropped, not kept for later.
                if (owner.hasActiveSource) {
                    owner.lastEventTime = SystemClock.uptimeMillis();
                    Activity activity = owner.callback.activity;
                    FlutterEngine engine = MainActivity.engine;
                    activity.runOnUiThread(new DispatchRunnable(activity, action, 17));
                }
                break;
            default:
                GamepadManager owner2 = this.owner;
                if (owner2.paused) {
                    owner2.refreshAnalogPorts();
                }
                break;
        }
    }
}
