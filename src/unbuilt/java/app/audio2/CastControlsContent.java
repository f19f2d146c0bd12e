/*
 * Two-argument callback that passes its four stored values and the first argument to
 * PlayerUiHelpers.drawPlaybackOverlay.
 */
package app.audio2;

public final class CastControlsContent implements jf.e_2 {
    public final Media3UiMetadataState contentState;
    public final jf.a_2 onDismiss;
    public final jf.c_2 onCommand;
    public final jf.c_2 onAction;

    public CastControlsContent(Media3UiMetadataState contentState, jf.a_2 onDismiss, jf.c_2 onCommand, jf.c_2 onAction, int flags) {
        this.contentState = contentState;
        this.onDismiss = onDismiss;
        this.onCommand = onCommand;
        this.onAction = onAction;
    }


    @Override
    public Object invoke(Object comp, Object changed) {
        s0.p_2 $composer = (s0.p_2) comp;
        ((Integer) changed).getClass();
        // The second argument is only cast and null-checked through getClass. The helper always
        // gets s0.q_2.z(49) instead.
        int $changed = s0.q_2.z(49);
        PlayerUiHelpers.drawPlaybackOverlay(contentState, onDismiss, onCommand, onAction, $composer, $changed);
        return ue.x_2.a;
    }
}
