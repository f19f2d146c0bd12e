package app.audio2;

import android.media.audiofx.LoudnessEnhancer;

/**
 * The platform-view player's loudness booster: enhancer is the LoudnessEnhancer on the player's
 * audio session, boostEnabled the boost switch, targetGainMb the target gain in millibels; apply
 * applies them.
 */
public final class LoudnessBooster {
    public LoudnessEnhancer enhancer;
    public boolean boostEnabled;
    public int targetGainMb;

    /** The enhancer is on with the gain while the switch is on and the gain positive, else off. */
    public final void apply() {
        LoudnessEnhancer enhancer = this.enhancer;
        if (enhancer == null) {
            return;
        }
        boolean on = this.boostEnabled && this.targetGainMb > 0;
        enhancer.setTargetGain(on ? this.targetGainMb : 0);
        enhancer.setEnabled(on);
    }
}
