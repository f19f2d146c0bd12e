/*
 * Holds one shared zero-length byte array constant, EMPTY, for reuse.
 */
package bitstream;

public abstract class EmptyBytes {
    public static final byte[] EMPTY = {};
}
