/*
 * Decides whether an audio MIME type is supported under a passthrough mode and a set of allowed
 * codec names. supportsMimeType first maps the MIME type to a short codec name, then judges mapped
 * types by the mode's ordinal. equals, hashCode and toString compare and print the mode and the
 * codec set together.
 */
package app.audio2;

import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class AudioPassthroughPolicy {
    public final PassthroughMode mode;
    public final Set allowedCodecs;

    public AudioPassthroughPolicy(PassthroughMode mode, Set allowedCodecs) {
        Intrinsics.checkNotNullParameter(allowedCodecs, "allowedCodecs");
        this.mode = mode;
        this.allowedCodecs = allowedCodecs;
    }

    /**
     * Example: "audio/vnd.dts.uhd;profile=p2" maps to "dtshd", so with mode ordinal 2 the result
     * is true only when allowedCodecs contains "dtshd".
     */
    public final boolean supportsMimeType(String mimeType) {
        String codec;
        if (mimeType != null) {
            switch (mimeType) {
                case "audio/vnd.dts":
                    codec = "dts";
                    break;
                case "audio/vnd.dts.hd":
                    codec = "dtshd";
                    break;
                case "audio/vnd.dts.hd;profile=lbr":
                    codec = "dts";
                    break;
                case "audio/vnd.dts.uhd;profile=p2":
                    codec = "dtshd";
                    break;
                case "audio/ac3":
                    codec = "ac3";
                    break;
                case "audio/ac4":
                    codec = "ac4";
                    break;
                case "audio/true-hd":
                    codec = "truehd";
                    break;
                // Both E-AC-3 MIME types fall through to the same codec name.
                case "audio/eac3-joc":
                case "audio/eac3":
                    codec = "eac3";
                    break;
                default:
                    codec = null;
                    break;
            }
        } else {
            codec = null;
        }
        // Null and unmapped MIME types return true before the mode is read, so a type such as
        // "audio/mp4a-latm" is accepted in every mode.
        if (codec == null) {
            return true;
        }
        // Results depend on the declaration order of PassthroughMode: ordinal 0 rejects every
        // mapped type, 1 accepts all of them, and 2 defers to allowedCodecs.
        int ordinal = this.mode.ordinal();
        if (ordinal == 0) {
            return false;
        }
        if (ordinal == 1) {
            return true;
        }
        if (ordinal == 2) {
            return this.allowedCodecs.contains(codec);
        }
        throw new NoWhenBranchMatchedException();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioPassthroughPolicy)) {
            return false;
        }
        AudioPassthroughPolicy audioPassthroughPolicy = (AudioPassthroughPolicy) obj;
        return this.mode == audioPassthroughPolicy.mode
                && Intrinsics.areEqual(this.allowedCodecs, audioPassthroughPolicy.allowedCodecs);
    }

    public final int hashCode() {
        return this.allowedCodecs.hashCode() + (this.mode.hashCode() * 31);
    }

    public final String toString() {
        return "AudioPassthroughPolicy(mode=" + this.mode + ", allowedCodecs=" + this.allowedCodecs + ")";
    }

    /**
     * Holds five names; "ac4", which supportsMimeType can produce, is not among them.
     */
    public static final Set PASSTHROUGH_CODECS = ArraysKt.toSet(
            new String[]{"ac3", "eac3", "dts", "dtshd", "truehd"}
    );
}
