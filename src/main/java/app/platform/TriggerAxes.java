package app.platform;

/**
 * A controller's analog trigger values, 0 to 255, as ControllerHub last saw them (its
 * analogStates). The value is compared field by field, and hashCode matches equals.
 */
public final class TriggerAxes {
    public final int left;
    public final int right;

    public TriggerAxes(int left, int right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TriggerAxes)) {
            return false;
        }
        TriggerAxes triggerAxes = (TriggerAxes) obj;
        if (this.left != triggerAxes.left) {
            return false;
        }
        return this.right == triggerAxes.right;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so this is 31*left + right. For example,
        // left=1, right=2 gives 33.
        return Integer.hashCode(this.right) + (Integer.hashCode(this.left) * 31);
    }

    @Override
    public final String toString() {
        return "TriggerAxes(left=" + this.left + ", right=" + this.right + ")";
    }
}
