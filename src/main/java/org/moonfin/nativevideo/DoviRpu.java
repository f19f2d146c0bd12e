package org.moonfin.nativevideo;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The JNI side of the app's Dolby Vision RPU converter: the native shim libmoonfin_dovi over
 * libdovi. status is probed once: 0 ready, 2 libdovi.so not bundled for this ABI, 3 libdovi.so
 * lacks the expected functions (the shim's own probe), 4 the shim did not load (loadError holds
 * why). parse converts one RPU unit and answers null while the converter is not ready.
 */
public final class DoviRpu {
    public static final DoviRpu INSTANCE = new DoviRpu();

    public static volatile Throwable loadError;

    public static final Lazy<Integer> status = LazyKt.lazy(() -> probe());

    private DoviRpu() {
    }

    public static int probe() {
        try {
            System.loadLibrary("moonfin_dovi");
        } catch (Throwable t) {
            loadError = t;
            return 4;
        }
        return nativeProbe();
    }

    /** The converted RPU of data[offset, offset + length), or null when it can't be converted. */
    public byte[] parse(byte[] data, int offset, int length) {
        if (status.getValue() != 0) {
            return null;
        }
        return nativeParse(data, offset, length);
    }

    private static native int nativeProbe();

    private static native byte[] nativeParse(byte[] data, int offset, int length);
}
