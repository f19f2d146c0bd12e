/*
 * Audio focus listener with two behaviours selected by kind. Kind 0 forwards each focus change
 * code as an event through a DlnaAction. Every other kind drives an AudioFocusHandler's commands
 * and focus state from the platform codes: 1 gain, -1 loss, -2 transient loss and -3 loss that may
 * duck.
 */
package app.audio;

import android.media.AudioManager;

import app.focus.AudioFocusHandler;
import app.helpers.StringConcat;
import app.player.PlayerAudioAttributes;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    // Selects which of the bundled behaviours this instance provides.
    public final int kind;
    public final Object target;

    public AudioFocusListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int i) {
        PlayerAudioAttributes attributes;
        switch (this.kind) {
            case 0:
                DlnaAction dlnaAction = (DlnaAction) this.target;
                // Only a permanent loss triggers handleFocusLoss, and the event is still sent
                // afterwards for every code, -1 included.
                if (i == -1) {
                    dlnaAction.handleFocusLoss();
                }
                dlnaAction.sendEvent("onAudioFocusChanged", Integer.valueOf(i));
                return;
            default:
                AudioFocusHandler focusHandler = (AudioFocusHandler) this.target;
                focusHandler.getClass();
                // Codes -2 and -3 skip this block and reach the transient branch below; -1 and 1
                // are handled here, and any other code is only logged.
                if (i != -3 && i != -2) {
                    if (i == -1) {
                        focusHandler.dispatchCommand(-1);
                        focusHandler.releaseFocus();
                        focusHandler.updateFocusState(1);
                        return;
                    } else if (i != 1) {
                        StringConcat.log(i, "Unknown focus change type: ", "AudioFocusManager");
                        return;
                    } else {
                        focusHandler.updateFocusState(2);
                        focusHandler.dispatchCommand(1);
                        return;
                    }
                }
                // A transient loss always dispatches 0 and moves to state 3. A -3 does the same
                // only when attributes exist with type 1; otherwise it moves to state 4 and sends
                // no command.
                if (i == -2 || ((attributes = focusHandler.audioAttributes) != null && attributes.type == 1)) {
                    focusHandler.dispatchCommand(0);
                    focusHandler.updateFocusState(3);
                    return;
                } else {
                    focusHandler.updateFocusState(4);
                    return;
                }
        }
    }
}
