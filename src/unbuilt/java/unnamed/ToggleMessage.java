/*
 * Holds one nullable Boolean with the same equality as IsEnabledMessage: sh.b_2.u converts both
 * values before comparing and hashing. toString labels the value enable= and prints null as
 * "null".
 */
package unnamed;

public final class ToggleMessage {
    public final Boolean enabled;

    public ToggleMessage(Boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ToggleMessage)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return audio.AudioDelayProcessor.equal(sh.b_2.u(this.enabled), sh.b_2.u(((ToggleMessage) obj).enabled));
    }

    @Override
    public final int hashCode() {
        return sh.b_2.u(this.enabled).hashCode();
    }

    @Override
    public final String toString() {
        return "ToggleMessage(enable=" + this.enabled + ")";
    }
}
