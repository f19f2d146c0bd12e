package com.google.android.gms.internal.cast;

import android.media.audiofx.LoudnessEnhancer;

/**
 * The platform-view player's loudness booster (the build put it in this package under this name;
 * PlayerEventListener and AudioOutput use it so): w is the LoudnessEnhancer on the player's
 * audio session, x the boost switch, v_3 the target gain in millibels; e applies them.
 */
public final class h0_2 {
    public LoudnessEnhancer w;
    public boolean x;
    public int v_3;

    /** The enhancer is on with the gain while the switch is on and the gain positive, else off. */
    public final void e() {
        LoudnessEnhancer enhancer = this.w;
        if (enhancer == null) {
            return;
        }
        boolean on = this.x && this.v_3 > 0;
        enhancer.setTargetGain(on ? this.v_3 : 0);
        enhancer.setEnabled(on);
    }
}
