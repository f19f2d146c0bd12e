/*
 * Modifier node that, through k_2.v, sends u_2 values 16 on q0 and 15 on t under
 * ToolbarEvents.KEY.
 */
package ui2;

import f2.k_2;
import f2.q1_2;

import g1.l;

import m2.x_2;

import app.codec.u_2;

public final class ToolbarNode extends l implements q1_2 {
    public u_2 view;

    @Override
    public final void q0() {
        u_2 start = new u_2(16);
        k_2.v(this, ToolbarEvents.KEY, start);
    }

    @Override
    public final void t(x_2 fn) {
        u_2 stop = new u_2(15);
        k_2.v(this, ToolbarEvents.KEY, stop);
        // The result is unused, so this only acts as a null check: it throws if view was never
        // assigned.
        this.view.getClass();
    }
}
