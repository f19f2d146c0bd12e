/*
 * Three shared animation specs: fastSpec uses r_2.a, while slowSpec and mediumSpec share one o_2
 * curve and differ only in the first value, 150 against 120.
 */
package ui2;

import y.i0_2;
import y.o_2;
import y.r_2;

public abstract class AnimationSpecs {
    public static final i0_2 fastSpec;
    public static final i0_2 slowSpec;
    public static final i0_2 mediumSpec;

    static {
        o_2 easing = new o_2(0.4f, 0.0f, 0.6f, 1.0f);
        fastSpec = new i0_2(120, r_2.a);
        slowSpec = new i0_2(150, easing);
        mediumSpec = new i0_2(120, easing);
    }
}
