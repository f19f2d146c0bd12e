/*
 * Node whose M() sets dataReady; computeBounds needs both that flag and H before it returns
 * bounds. g0 runs w_2.g on an l4_2 built from this node and its arguments. It passes
 * COROUTINE_SUSPENDED through and otherwise returns x_2.a.
 */
package ui;

import af.j_2;

import androidx.fragment.app.o_2;

import b0.k_2;

import d2.q_2;

import f2.b1_2;
import f2.u_2;

import g1.l;

import ha.l4_2;

import m1.c_2;

import ue.x_2;

import wf.w_2;

public final class ContentFragment extends l implements j2.a_2, u_2 {
    public k_2 model;
    public boolean dataReady;

    @Override
    public final boolean m0() {
        return false;
    }

    @Override
    public final void M(q_2 coordinates) {
        dataReady = true;
    }

    /**
     * Returns null unless H and dataReady hold, the anchor's G0().H is true and coordinates.b() is
     * non-null. Otherwise the rectangle is offset by the anchor's top-left in root.
     */
    public static final c_2 computeBounds(ContentFragment fragment, b1_2 anchor, o_2 coordinates) {
        if (fragment.H && fragment.dataReady) {
            b1_2 root = f2.k_2.r(fragment);
            if (!anchor.G0().H) {
                anchor = null;
            }
            if (anchor != null) {
                c_2 inParent = (c_2) coordinates.b();

                if (inParent != null) {
                    c_2 inRoot = root.x(anchor, false);
                    float left = inRoot.a;
                    float top = inRoot.b;
                    // both floats packed into one long, x in the high half
                    long packedLeft = Float.floatToRawIntBits(left);
                    return inParent.e(Float.floatToRawIntBits(top) & 0xffffffffL | packedLeft << 32);
                }
            }
        }
        return null;
    }

    @Override
    public final Object g0(b1_2 r, o_2 o, j_2 controller) {
        Object obj = w_2.g(new l4_2(this, r, o, new a1.b_2(this, r, o, 4), null, 1), controller);
        if (obj == ze.a_2.COROUTINE_SUSPENDED) {
            return obj;
        }
        return x_2.a;
    }
}
