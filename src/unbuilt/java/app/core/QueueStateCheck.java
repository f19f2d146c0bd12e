/*
 * Answers one of two boolean questions about a ScrollPosition. Kind 0 asks whether its value is
 * below maxValue, and any other kind asks whether the value is above zero; with value 0 and max 5,
 * these give true and false.
 */
package app.core;

import functions.ValueProvider;

public final class QueueStateCheck implements ValueProvider {
    public final int kind;
    public final ScrollPosition owner;

    public QueueStateCheck(ScrollPosition owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // ValueProvider
    public final Object compute() {
        switch (this.kind) {
            case 0:
                ScrollPosition position = this.owner;
                return Boolean.valueOf(position.value.getIntValue() < position.maxValue.getIntValue());
            default:
                return Boolean.valueOf(this.owner.value.getIntValue() > 0);
        }
    }
}
