/*
 * Builds a k1.b_2 handler at construction from a k1.c_2 config and a DispatchLambda bound to this
 * node, passes it to x0 and keeps it in scrollHandler. The semantics hook sets flingInfo under the
 * m2.t_2.N key.
 */
package app.core;

public final class ScrollableNode extends f2.j_2 implements f2.q1_2 {
    public PointerState pointerState;
    public float fraction;
    public n1.j0_2 layoutInfo;
    public n1.h0_2 flingInfo;
    public final k1.b_2 scrollHandler;

    public ScrollableNode(float fraction, n1.j0_2 layoutInfo, n1.h0_2 flingInfo) {
        this.fraction = fraction;
        this.layoutInfo = layoutInfo;
        this.flingInfo = flingInfo;
        DispatchLambda dispatchLambda = new DispatchLambda(this, 0);
        k1.c_2 scrollConfig = new k1.c_2();
        scrollConfig.u = k1.h_2.u;
        k1.b_2 scrollHandler = new k1.b_2(scrollConfig, dispatchLambda);
        x0(scrollHandler);
        this.scrollHandler = scrollHandler;
    }

    @Override
    public final boolean d() {
        return false;
    }

    @Override
    public final boolean m0() {
        return false;
    }

    @Override
    public final void t(m2.x_2 semanticsPropertyReceiver) {
        // flingInfo is read at call time, so reassigning the field changes what later semantics
        // passes receive.
        n1.h0_2 flingInfo = this.flingInfo;
        rf.d_2[] delegatedProperties = m2.v_2.a;
        m2.w_2 propertyKey = m2.t_2.N;
        rf.d_2 property = m2.v_2.a[28];
        semanticsPropertyReceiver.a(propertyKey, flingInfo);
    }
}
