package app.audio2;

import kotlin.jvm.functions.Function0;

/**
 * Mode 0 reads the view's state through AudioOutput.getState. Other modes return its sessionState
 * field.
 */
public final class StateSupplier implements Function0 {
    public final int mode;
    public final AudioOutput view;

    public StateSupplier(AudioOutput audioOutput, int mode) {
        this.mode = mode;
        this.view = audioOutput;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return AudioOutput.getState(this.view);
            default:
                return this.view.sessionState;
        }
    }
}
