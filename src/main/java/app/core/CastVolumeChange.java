package app.core;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The Cast dialog's volume slider callback (kind 26): sets the slider's state, then hands the
 * value to onVolumeChange.
 */
public final class CastVolumeChange implements Function1<Float, Unit> {
    public final int kind;
    public final Object onVolumeChange;
    public final Object volumeState;

    public CastVolumeChange(Object onVolumeChange, Object volumeState, int kind) {
        this.kind = kind;
        this.onVolumeChange = onVolumeChange;
        this.volumeState = volumeState;
    }

    @Override
    public final Unit invoke(Float volume) {
        // The state is updated before onVolumeChange runs, so the callback already
        // sees the new value.
        ((MutableState) volumeState).setValue(volume);
        ((Function1) onVolumeChange).invoke(volume);
        return Unit.INSTANCE;
    }
}
