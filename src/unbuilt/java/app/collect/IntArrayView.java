/*
 * Presents the slice [start, end) of a shared int array as a List of Integer. Reads box the
 * values, set writes straight into the backing array, and subList returns another view over the
 * same array rather than a copy. Indexes passed in and returned are relative to start, while array
 * accesses add start back. hashCode matches List.hashCode for the same Integer values, and equals
 * falls back to AbstractList.equals for other lists, so views and ordinary lists compare
 * consistently.
 */
package app.collect;

import app.arrays.IntArrays;
import app.checks.Assertions;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class IntArrayView extends AbstractList implements RandomAccess, Serializable {
    public final int[] array;
    public final int end;
    public final int start;

    public IntArrayView(int start, int end, int[] array) {
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Integer) {
            int intValue = ((Integer) obj).intValue();
            int[] array = this.array;
            int i = this.start;
            // IntArrays.indexOf receives start and end as its range, so it searches only the
            // slice.
            if (IntArrays.indexOf(array, intValue, i, this.end) != -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IntArrayView)) {
            return super.equals(obj);
        }
        IntArrayView intArrayView = (IntArrayView) obj;
        int size = size();
        if (intArrayView.size() != size) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            // Each side adds its own start, so two views over different offsets or arrays compare
            // by their values alone.
            if (this.array[this.start + i] != (intArrayView.array[intArrayView.start + i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(int i) {
        // The bound is size(), not the backing array's length, so index 0 means array[start].
        Assertions.checkElementIndex(i, size());
        return Integer.valueOf(this.array[this.start + i]);
    }

    @Override
    public final int hashCode() {
        int i = this.start;
        int i2 = 1;
        for (int i3 = i; i3 < this.end; i3++) {
            i2 = (i2 * 31) + this.array[i3];
        }
        return i2;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof Integer) {
            int intValue = ((Integer) obj).intValue();
            int[] array = this.array;
            int i = this.start;
            int index = IntArrays.indexOf(array, intValue, i, this.end);
            if (index >= 0) {
                // Converts the absolute match back to a list index; for example, start 2 and a
                // match at array index 5 gives 3.
                return index - i;
            }
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof Integer) {
            int intValue = ((Integer) obj).intValue();
            int i = this.end;
            // Scans backward from end - 1 down to start, so the highest matching position wins.
            while (true) {
                i--;
                int i2 = this.start;
                if (i < i2) {
                    i = -1;
                    break;
                } else if (this.array[i] == intValue) {
                    break;
                }
            }
            if (i >= 0) {
                return i - this.start;
            }
        }
        return -1;
    }

    @Override
    public final Object set(int i, Object obj) {
        Integer num = (Integer) obj;
        Assertions.checkElementIndex(i, size());
        int i2 = this.start + i;
        int[] array = this.array;
        int i3 = array[i2];
        // A null element throws NullPointerException here, before the array slot is overwritten.
        num.getClass();
        array[i2] = num.intValue();
        return Integer.valueOf(i3);
    }

    @Override
    public final int size() {
        return this.end - this.start;
    }

    @Override
    public final List subList(int i, int i2) {
        Assertions.checkPositionIndexes(i, i2, size());
        // An empty range returns the shared empty list, so subList never builds a zero-length
        // view; toString below reads array[start] before it checks end.
        if (i == i2) {
            return Collections.EMPTY_LIST;
        }
        int i3 = this.start;
        // Offsets shift by start: with start 2, subList(1, 3) covers array indexes 3 and 4.
        return new IntArrayView(i + i3, i3 + i2, this.array);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(size() * 5);
        sb.append('[');
        int[] array = this.array;
        int i = this.start;
        sb.append(array[i]);
        while (true) {
            i++;
            if (i < this.end) {
                sb.append(", ");
                sb.append(array[i]);
            } else {
                sb.append(']');
                return sb.toString();
            }
        }
    }
}
