/*
 * Builds MEDIA_BUTTON intents and the pending intents that carry them, aimed at a given receiver
 * class. A button type is first mapped to one of six KeyEvent media key codes, which createIntent
 * then sends as a key-down event. When buttonType is 1, foreground is set and the API level is 26
 * or higher, the pending intent starts a foreground service. Otherwise it starts an ordinary
 * service.
 */
package app.media.glue;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

public final class MediaButtonIntents {
    public final Context context;
    public final int buttonType;
    public final int keyCode;
    public final Class receiverClass;
    public boolean foreground;
    public String mediaId;
    public Bundle extras;

    public MediaButtonIntents(Context context, int buttonType, Class receiverClass) {
        this.context = context;
        this.buttonType = buttonType;
        int kc = 0;
        // Button types with no case leave kc at 0. isValidKeyCode rejects that value, and it goes
        // to checkArgument.
        switch (buttonType) {
            case 1:
                kc = 85;
                break;
            case 11:
                kc = 89;
                break;
            case 12:
                kc = 90;
                break;
            case 7:
            case 6:
                kc = 88;
                break;
            case 8:
            case 9:
                kc = 87;
                break;
            case 3:
                kc = 86;
                break;
        }
        this.keyCode = kc;
        checks.Checks.checkArgument(isValidKeyCode(kc));
        this.receiverClass = receiverClass;
        this.foreground = false;
        this.mediaId = null;
        this.extras = Bundle.EMPTY;
    }

    /**
     * The data URI comes from the media id. Extras are copied only when not null. The key event
     * uses action 0, which is ACTION_DOWN.
     */
    public static Intent createIntent(Context context, int keyCode, Bundle extras, String mediaId, Class receiverClass) {
        checks.Checks.checkArgument(isValidKeyCode(keyCode));
        Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
        Uri uri = SessionHostService.createMediaButtonUri(mediaId);
        intent.setData(uri);
        intent.setComponent(new ComponentName(context, receiverClass));
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(0, keyCode));
        return intent;
    }

    public static boolean isValidKeyCode(int keyCode) {
        switch (keyCode) {
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
                return true;
            default:
                return false;
        }
    }

    public final PendingIntent buildPendingIntent() {
        Context context = this.context;
        int keyCode = this.keyCode;
        Class receiverClass = this.receiverClass;
        if (Build.VERSION.SDK_INT >= 26 && this.foreground && this.buttonType == 1) {
            Intent intent = createIntent(context, keyCode, this.extras, this.mediaId, receiverClass);
            // Uses the key code as the request code, so each key gets its own pending intent. The
            // flags are FLAG_IMMUTABLE and FLAG_UPDATE_CURRENT, so the extras of an existing
            // pending intent with the same key are replaced.
            return PendingIntent.getForegroundService(context, keyCode, intent, 67108864 | 134217728);
        }
        Intent intent = createIntent(context, keyCode, this.extras, this.mediaId, receiverClass);
        return PendingIntent.getService(context, keyCode, intent, 67108864 | 134217728);
    }
}
