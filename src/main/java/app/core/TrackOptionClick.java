package app.core;

import app.audio2.TrackOption;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Kind 13 hands a chosen track option's index to the selection dialog's handler.
 */
public final class TrackOptionClick implements Function0<Unit> {
    public final int kind;
    public final Object onSelect;
    public final Object option;

    public TrackOptionClick(Object onSelect, Object option, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.option = option;
    }

    @Override
    public final Unit invoke() {
        ((Function1) this.onSelect).invoke(((TrackOption) this.option).index);
        return Unit.INSTANCE;
    }
}
