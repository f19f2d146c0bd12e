package app.uuid;

import java.io.Serializable;

import kf.Intrinsics;

import yh.HexWriter;

/**
 * Immutable 128-bit value held as two longs. Ordering treats each half as unsigned, so compareTo
 * can disagree with comparing the signed fields directly.
 */
public final class Uuid implements Comparable, Serializable {

    /**
     * A [Uuid] where all 128 bits are set to zero, also known as a _nil_ UUID.
     */
    public static final Uuid NIL = new Uuid(0L, 0L);

    /** The most-significant-bits (MSB) of this [Uuid]'s value */
    public final long mostSignificantBits;

    /** The least-significant-bits (LSB) of this [Uuid]'s value */
    public final long leastSignificantBits;

    public Uuid(long mostSignificantBits, long leastSignificantBits) {
        this.mostSignificantBits = mostSignificantBits;
        this.leastSignificantBits = leastSignificantBits;
    }

    
    @Override
    public final int compareTo(Object other) {
        Uuid that = (Uuid) other;
        Intrinsics.checkNotNullParameter(that, "other");
        long thisMost = this.mostSignificantBits;
        long otherMost = that.mostSignificantBits;
        // Flipping the sign bit makes the signed comparison an unsigned one.
        if (thisMost != otherMost) {
            return Long.compare(thisMost ^ Long.MIN_VALUE, otherMost ^ Long.MIN_VALUE);
        }
        long thisLeast = this.leastSignificantBits;
        long otherLeast = that.leastSignificantBits;
        // The low halves decide only when the high halves are equal. For example, a low half of -1
        // sorts after 0 because it is read as 0xFFFFFFFFFFFFFFFF.
        return Long.compare(thisLeast ^ Long.MIN_VALUE, otherLeast ^ Long.MIN_VALUE);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Uuid)) {
            return false;
        }
        Uuid uuid = (Uuid) other;
        return this.mostSignificantBits == uuid.mostSignificantBits &&
                this.leastSignificantBits == uuid.leastSignificantBits;
    }

    @Override
    public final int hashCode() {
        // The hash XORs the two halves, so swapping them gives the same hash. This stays
        // consistent with equals, which compares both halves.
        return Long.hashCode(this.mostSignificantBits ^ this.leastSignificantBits);
    }

    /**
     * Returns a string representation of this [Uuid]: hexadecimal digits separated into five
     * groups by hyphens, in the form `8-4-4-4-12`.
     */
    @Override
    public final String toString() {
        // 36 bytes hold 32 hex digits plus 4 hyphens (ASCII 45) at offsets 8, 13, 18 and 23. Each
        // writeHex call fills the span between two hyphens.
        byte[] array = new byte[36];
        HexWriter.writeHex(this.mostSignificantBits, array, 0, 0, 4);
        array[8] = 45;
        HexWriter.writeHex(this.mostSignificantBits, array, 9, 4, 6);
        array[13] = 45;
        HexWriter.writeHex(this.mostSignificantBits, array, 14, 6, 8);
        array[18] = 45;
        HexWriter.writeHex(this.leastSignificantBits, array, 19, 0, 2);
        array[23] = 45;
        HexWriter.writeHex(this.leastSignificantBits, array, 24, 2, 8);
        return new String(array, tf.Charsets.ASCII);
    }
}
