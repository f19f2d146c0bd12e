package app.audio2;

/**
 * PlayerCallbacks' Dolby Vision mode lookup, left out with the Dolby Vision chain (DoviMode,
 * named DlnaPlayTask here, is missing); the rest of the class is built.
 */
public final class PlayerCallbacks {

    /**
     * Any value matching no entry, including null, falls back to OFF.
     */
    public static DlnaPlayTask fromValue(String value) {
        kf.c_2 iterator = new kf.c_2(DlnaPlayTask.ENTRIES, 5);
        while (iterator.hasNext()) {
            DlnaPlayTask entry = (DlnaPlayTask) iterator.next();
            if (entry.value.equals(value)) {
                return entry;
            }
        }
        return DlnaPlayTask.OFF;
    }

}
