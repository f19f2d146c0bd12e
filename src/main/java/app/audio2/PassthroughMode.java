package app.audio2;

/**
 * How AudioPassthroughPolicy treats the compressed formats it knows: OFF passes none through,
 * AUTO leaves them to the audio sink, CUSTOM passes the allowed codecs only. The order is read
 * (the policy switches on the ordinal).
 */
public enum PassthroughMode {
    OFF,
    AUTO,
    CUSTOM
}
