/*
 * Wraps a nullable Boolean. equals and hashCode pass the value through sh.b_2.u on both sides, so
 * messages compare and hash alike by that converted value. Null and other types are never equal.
 */
package unnamed;

public final class IsEnabledMessage {
    public final Boolean enabled;

    public IsEnabledMessage(Boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IsEnabledMessage)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return audio.AudioDelayProcessor.equal(sh.b_2.u(this.enabled), sh.b_2.u(((IsEnabledMessage) obj).enabled));
    }

    @Override
    public final int hashCode() {
        return sh.b_2.u(this.enabled).hashCode();
    }

    @Override
    public final String toString() {
        return "IsEnabledMessage(enabled=" + this.enabled + ")";
    }
}
