/*
 * Implements a Kotlin no-argument function whose invoke, depending on the variant fixed at
 * construction, sends a "previous" or "next" command over Media3Channel. Every path returns Unit,
 * including variants that send nothing.
 */
package app.platform;

import app.audio2.Media3Channel;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

/**
 * Runs one fixed action chosen by variant: the player screen's picture-in-picture
 * previous (3) and next (4).
 */
public final class LazyValueSupplier implements Function0 {

    public final int variant;

    public LazyValueSupplier(int i) {

        this.variant = i;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 3:
                // Both commands carry an empty argument map, so the command name alone selects the
                // action.
                Object empty = MapsKt.emptyMap();
                Media3Channel.sendCommand("previous", empty);
                return unit;

            case 4:
                Object empty2 = MapsKt.emptyMap();
                Media3Channel.sendCommand("next", empty2);
                return unit;
        }
        return unit;
    }
}
