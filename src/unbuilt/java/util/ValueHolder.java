/*
 * Mutable box whose get() returns whatever value currently holds, null included.
 */
package util;

public final class ValueHolder implements qa.b_2 {

    public Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
