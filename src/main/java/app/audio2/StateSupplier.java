package app.audio2;

import kotlin.jvm.functions.Function0;

/**
 * Mode 0 reads the view's Dolby Vision mode through Media3PlatformView.getDoviMode. Other modes return its sessionState
 * field.
 */
public final class StateSupplier implements Function0 {
    public final int mode;
    public final Media3PlatformView view;

    public StateSupplier(Media3PlatformView audioOutput, int mode) {
        this.mode = mode;
        this.view = audioOutput;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return Media3PlatformView.getDoviMode(this.view);
            default:
                return this.view.sessionState;
        }
    }
}
