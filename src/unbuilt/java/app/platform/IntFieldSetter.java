/*
 * Acts as a one-argument callback that unboxes an Integer and stores it in one of two
 * GamepadManager fields.
 */
package app.platform;

public final class IntFieldSetter implements jf.c_2 {

    public final int variant;

    public final GamepadManager manager;

    public IntFieldSetter(GamepadManager gamepadManager, int i) {
        this.variant = i;
        this.manager = gamepadManager;
    }

    @Override // jf.c_2
    public final Object a(Object boxed) {
        int value = ((Integer) boxed).intValue();
        // Variant 0 writes primaryValue and every other variant writes secondaryValue; a null or
        // non-Integer argument throws here.
        switch (this.variant) {
            case 0:
                this.manager.primaryValue = value;
                break;
            default:
                this.manager.secondaryValue = value;
                break;
        }
        return ue.x_2.a;
    }
}
