/*
 * Holds a read-only int array with value-based equality. The array is stored as given. equals
 * compares the length and then each element, and hashCode folds the elements with the same
 * 31-multiplier rule as java.util.Arrays.hashCode(int[]), so equal instances hash equally.
 */
package app.collect;

import app.checks.Assertions;

import java.io.Serializable;

public final class ImmutableIntArray implements Serializable {
    /**
     * Shared zero-length instance: toString returns "[]" for it and contains is always false.
     */
    public static final ImmutableIntArray EMPTY = new ImmutableIntArray(new int[0]);
    public final int[] elements;
    /**
     * Cached from elements.length at construction, and every loop and bound check uses it.
     */
    public final int length;

    public ImmutableIntArray(int[] elements) {
        int length = elements.length;
        this.elements = elements;
        this.length = length;
    }

    public final boolean contains(int i) {
        // Linear scan in which i2 ends as the first matching index or -1; only its sign decides
        // the result.
        int i2 = 0;
        while (true) {
            int i3 = this.length;
            if (i2 >= i3) {
                i2 = -1;
                break;
            } else if (this.elements[i2] == i) {
                break;
            } else {
                i2++;
            }
        }
        if (i2 >= 0) {
            return true;
        }
        return false;
    }

    public final int get(int i) {
        Assertions.checkElementIndex(i, this.length);
        return this.elements[i];
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImmutableIntArray)) {
            return false;
        }
        ImmutableIntArray immutableIntArray = (ImmutableIntArray) obj;
        int i = immutableIntArray.length;
        int i2 = this.length;
        if (i2 != i) {
            return false;
        }
        for (int i3 = 0; i3 < i2; i3++) {
            if (get(i3) != immutableIntArray.get(i3)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = 1;
        int i2 = 0;
        while (true) {
            int i3 = this.length;
            if (i2 >= i3) {
                return i;
            }
            // Example for [2, 3]: 1*31+2 = 33, then 33*31+3 = 1026. Overflow wraps as ordinary int
            // arithmetic.
            i = (i * 31) + this.elements[i2];
            i2++;
        }
    }

    @Override
    public final String toString() {
        String str = "[]";
        int i = this.length;
        if (i == 0) {
            return str;
        }
        // The capacity assumes about five characters per element, and the builder grows if the
        // numbers are longer.
        StringBuilder sb = new StringBuilder(i * 5);
        sb.append('[');
        int[] elements = this.elements;
        sb.append(elements[0]);
        for (int i2 = 1; i2 < i; i2++) {
            sb.append(", ");
            sb.append(elements[i2]);
        }
        sb.append(']');
        return sb.toString();
    }
}
