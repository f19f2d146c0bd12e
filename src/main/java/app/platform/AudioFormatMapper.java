/*
 * Maps an AudioProfile to its format code, boxed as an Integer, wherever a Kotlin one-argument
 * function is expected.
 */
package app.platform;

import android.media.AudioProfile;

import kotlin.jvm.functions.Function1;

public final class AudioFormatMapper implements Function1<Object, Object> {
    public final int variant;

    public AudioFormatMapper(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every variant value gives the same result; an argument that is not an AudioProfile
        // throws ClassCastException.
        switch (this.variant) {
            case 0:
                return Integer.valueOf(((AudioProfile) obj).getFormat());
            default:
                return Integer.valueOf(((AudioProfile) obj).getFormat());
        }
    }
}
