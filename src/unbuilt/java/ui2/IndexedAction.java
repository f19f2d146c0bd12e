/*
 * A Function1 whose mode chooses the action. Modes 0 and 1 call s0_2.i on the stored placeable
 * with offset (0, -count) or (-count, 0). Mode 2 inserts the stored collection into the given list
 * at index count.
 */
package ui2;

import d2.s0_2;
import d2.t0_2;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IndexedAction implements Function1 {
    public final int mode;
    public final int count;
    public final Object target;

    /**
     * The collection constructor always sets mode 2; the placeable constructor takes its mode from
     * the caller.
     */
    public IndexedAction(int i, Collection collection) {
        mode = 2;
        this.count = i;
        this.target = collection;
    }

    public IndexedAction(t0_2 placeable, int i, int i2) {
        this.mode = i2;
        this.target = placeable;
        this.count = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                t0_2 placeable = (t0_2) target;
                s0_2.i((s0_2) obj, placeable, 0, -count);
                break;
            case 1:
                t0_2 placeable2 = (t0_2) target;
                s0_2.i((s0_2) obj, placeable2, -count, 0);
                break;
            default:
                // Returns the Boolean from addAll rather than Unit; an index larger than the
                // list's size throws IndexOutOfBoundsException.
                return ((List) obj).addAll(count, (Collection) target);
        }
        return Unit.INSTANCE;
    }
}
