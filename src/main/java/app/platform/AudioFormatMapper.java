package app.platform;

import android.media.AudioProfile;

public final class AudioFormatMapper implements jf.c_2 {
    public final int variant;

    public AudioFormatMapper(int i) {
        this.variant = i;
    }

    /**
     * Both variants return the profile's audio encoding format as an Integer.
     */
    @Override
    public final Object a(Object obj) {
        switch (this.variant) {
            case 0:
                return Integer.valueOf(((AudioProfile) obj).getFormat());
            default:
                return Integer.valueOf(((AudioProfile) obj).getFormat());
        }
    }
}
