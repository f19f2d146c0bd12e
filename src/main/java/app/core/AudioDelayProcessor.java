package app.core;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's kind of a merged single-argument callback: kind 26 is the Cast dialog's volume
 * slider. The library kinds stay in src/unbuilt/java at the same path.
 */
public final class AudioDelayProcessor implements Function1<Float, Unit> {
    public final int kind;
    public final Object first;
    public final Object second;

    public AudioDelayProcessor(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Unit invoke(Float obj) {
        Function1 converter3 = (Function1) first;
        MutableState mutableState = (MutableState) second;
        Float f3 = obj;
        // The state is updated before the converter runs, so the callback already
        // sees the new value.
        mutableState.setValue(f3);
        converter3.invoke(f3);
        return Unit.INSTANCE;
    }
}
