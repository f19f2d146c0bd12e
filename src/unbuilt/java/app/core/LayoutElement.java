/*
 * Wraps a node made by factory.create(key) in a PresenterNode. Each update makes a fresh node and
 * swaps it in, and equality rests on key and factory.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

final class LayoutElement extends f2.w0_2 {
    public final c0.i_2 key;
    public final NodeFactory factory;

    public LayoutElement(c0.i_2 key, NodeFactory factory) {
        this.key = key;
        this.factory = factory;
    }

    @Override
    public final g1.l d() {
        c0.i_2 key = this.key;
        NodeFactory factory = this.factory;
        f2.i_2 created = factory.create(key);
        PresenterNode delegatingNode = new PresenterNode();
        delegatingNode.node = created;
        delegatingNode.x0(created);
        return delegatingNode;
    }

    @Override
    public final void e(g1.l l) {
        PresenterNode delegatingNode = (PresenterNode) l;
        // A new node is created on every update, even with the same key. The old one goes to y0
        // before the new one is stored and passed to x0.
        f2.i_2 created = this.factory.create(this.key);
        delegatingNode.y0(delegatingNode.node);
        delegatingNode.node = created;
        delegatingNode.x0(created);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LayoutElement)) {
            return false;
        }
        LayoutElement layoutElement = (LayoutElement) obj;
        return Intrinsics.areEqual(this.key, layoutElement.key) && Intrinsics.areEqual(this.factory, layoutElement.factory);
    }

    @Override
    public final int hashCode() {
        // key must be non-null here, though equals accepts a null key.
        return this.factory.hashCode() + (this.key.hashCode() * 31);
    }
}
