package app.audio2;

/**
 * The Dolby Vision compatibility mode of the platform-view player: OFF leaves the extractors alone; CONVERT has the DoviExtractor chain convert
 * each RPU with DoviRpu and drop the enhancement-layer units. value is the name Dart sends
 * (PlayerCallbacks.fromValue) and the doviCompat event reports.
 */
public enum DoviMode {
    OFF("off"),
    CONVERT("convert");

    public final String value;

    DoviMode(String value) {
        this.value = value;
    }
}
