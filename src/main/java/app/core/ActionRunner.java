package app.core;

import app.audio2.TrackOption;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The app's kind of a merged callback: kind 13 hands a chosen track option's index to the
 * selection dialog's handler. The library kinds stay in src/unbuilt/java at the same path.
 */
public final class ActionRunner implements Function0<Unit> {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public ActionRunner(Object receiver, Object argument, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // Function0
    public final Unit invoke() {
        ((Function1) this.receiver).invoke(((TrackOption) this.argument).index);
        return Unit.INSTANCE;
    }
}
