/*
 * Declares a single int constant NONE, set to zero statically.
 */
package bitstream;

public abstract class Flags {

    public static final int NONE;

    static {
        NONE = 0;
    }
}
