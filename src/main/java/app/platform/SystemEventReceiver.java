/*
 * Forwards two kinds of system broadcasts to Flutter through the activity's methodChannel, with
 * mode set at construction. Mode 0 sends onPiPAction with "playPause" when the app's
 * picture-in-picture play/pause action arrives. Other modes send onScreenLock true on SCREEN_OFF
 * and false on USER_PRESENT. A null intent, an unmatched action or a methodChannel that is still
 * null drops the event without error.
 */
package app.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import org.moonfin.androidtv.MainActivity;

public final class SystemEventReceiver extends BroadcastReceiver {
    // 0: picture-in-picture actions; otherwise screen lock and unlock broadcasts.
    public final int mode;
    /**
     * The channel is read at each broadcast, not captured here, so a receiver built before the
     * channel exists works once it is set.
     */
    public final MainActivity activity;

    public SystemEventReceiver(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "org.moonfin.androidtv.ACTION_PIP_PLAY_PAUSE")) {
                    MethodChannel methodChannel = this.activity.methodChannel;
                    if (methodChannel != null) {
                        methodChannel.invokeMethod("onPiPAction", "playPause");
                        return;
                    }
                    return;
                }
                return;
            default:
                String action = intent != null ? intent.getAction() : null;
                if (action != null) {
                    // The hash comparison only narrows the choice; the equals check confirms it,
                    // since different strings can share a hash code.
                    int hashCode = action.hashCode();
                    MainActivity mainActivity = this.activity;
                    if (hashCode != -2128145023) {
                        // USER_PRESENT marks the user getting past the lock screen, so it reports
                        // the lock as released.
                        if (hashCode == 823795052 && action.equals("android.intent.action.USER_PRESENT")) {
                            MethodChannel methodChannel2 = mainActivity.methodChannel;
                            if (methodChannel2 != null) {
                                methodChannel2.invokeMethod("onScreenLock", Boolean.FALSE);
                            }
                        }
                    } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                        MethodChannel methodChannel3 = mainActivity.methodChannel;
                        if (methodChannel3 != null) {
                            methodChannel3.invokeMethod("onScreenLock", Boolean.TRUE);
                        }
                    }
                }
                return;
        }
    }
}
