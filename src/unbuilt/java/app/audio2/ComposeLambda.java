/*
 * Calls PlayerUiHelpers.drawProgressBar again with the arguments captured by its constructor and
 * the composer it is invoked with; the second invoke argument is unboxed but otherwise unused.
 */
package app.audio2;

// Lambda / anonymous class implementation
public final class ComposeLambda implements jf.e_2 {

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        s0.p_2 composer = (s0.p_2) composerObj;
        ((Integer) changedObj).intValue();
        // Sets the lowest bit before calling s0.q_2.z, so a changedFlags of 4 becomes 5;
        // defaultFlags is passed on unchanged.
        int updatedFlags = s0.q_2.z(this.changedFlags | 1);
        PlayerUiHelpers.drawProgressBar(
                this.playerState,
                this.title,
                this.trackSelector,
                this.modifier,
                this.width,
                this.enabled,
                composer,
                updatedFlags,
                this.defaultFlags
        );
        // The same ue.x_2.a value is returned on every call.
        return ue.x_2.a;
    }

    public final t1.e_2 playerState;
    public final String title;
    public final jf.a_2 trackSelector;
    public final g1.m_2 modifier;
    public final float width;
    public final boolean enabled;
    /**
     * Kept apart from defaultFlags; only this one is altered before the call.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public ComposeLambda(t1.e_2 playerState, String title, jf.a_2 trackSelector, g1.m_2 modifier, float width, boolean enabled, int changedFlags, int defaultFlags) {
        this.playerState = playerState;
        this.title = title;
        this.trackSelector = trackSelector;
        this.modifier = modifier;
        this.width = width;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
