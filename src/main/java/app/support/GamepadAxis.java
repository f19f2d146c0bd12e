package app.support;

/** An axis VariantHolder kind 11 reports, and whether its value is negated first. */
public final class GamepadAxis {
    public final int axis;
    public final boolean inverted;

    public GamepadAxis(int axis, boolean inverted) {
        this.axis = axis;
        this.inverted = inverted;
    }
}
