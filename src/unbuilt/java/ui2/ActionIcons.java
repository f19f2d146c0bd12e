/*
 * Provides a content color and a size style merged with the ambient one to the content drawn by
 * s0.q_2.b. It then registers ActionIconsUpdate so the composer can rerun it with the same
 * arguments.
 */
package ui2;

import p.q_2;

import p0.a0_2;
import p0.e2_2;

import app.codec.h0_2;
import app.codec.r_2;
import app.codec.s_2;

import s0.k1_2;
import s0.p_2;
import s0.z_2;

public abstract class ActionIcons {
    public static final s_2 defaultLocals = new s_2(new r_2());

    public static final void drawIcon(long color, h0_2 iconSize, a1.i_2 modifier, p_2 composer, int changed) {
        composer.c0(-684938728);
        // Each argument adds a changed or unchanged bit: color 4 or 2, iconSize 32 or 16, and
        // modifier 256 or 128, the last only if the caller set no bits in 384.
        int dirty = changed | (composer.e(color) ? 4 : 2) | (composer.f(iconSize) ? 32 : 16);
        if ((changed & 384) == 0) {
            dirty |= composer.h(modifier) ? 256 : 128;
        }
        // With all three unchanged, dirty is 2|16|128 = 146, so dirty & 147 is 146, the second
        // argument is false, and the composer may skip to V.
        if (composer.S(dirty & 1, (dirty & 147) != 146)) {
            z_2 localStyle = e2_2.a;
            h0_2 currentSize = (h0_2) composer.j(localStyle);

            currentSize.getClass();
            h0_2 mergedSize;
            // A null size, or one equal to h0_2.d, keeps the ambient value instead of building a
            // merged h0_2.
            if (iconSize == null || iconSize.equals(h0_2.d)) {
                mergedSize = currentSize;
            } else {
                mergedSize = new h0_2(currentSize.a.c(iconSize.a), currentSize.b.a(iconSize.b));
            }
            s0.q_2.b(new q_2[]{a0_2.a.a(new n1.q_2(color)), localStyle.a(mergedSize)}, modifier, composer, (dirty >> 3 & 112) | 8);
        } else {
            composer.V();
        }
        k1_2 block = composer.t();
        if (block != null) {
            block.d = new ActionIconsUpdate(color, iconSize, modifier, changed);
        }
    }
}
