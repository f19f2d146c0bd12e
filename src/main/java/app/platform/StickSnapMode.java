package app.platform;

import java.util.List;

/**
 * How a pad's left stick drives the d-pad (ControllerHub), per controller profile as Dart sets it
 * with setStickSnap: not at all, 4-way (the stronger axis only) or 8-way.
 */
public enum StickSnapMode {
    OFF("off"),
    FOUR_WAY("4way"),
    EIGHT_WAY("8way");

    public static final List<StickSnapMode> all = List.of(values());

    /** The name Dart uses. */
    public final String value;

    StickSnapMode(String value) {
        this.value = value;
    }
}
