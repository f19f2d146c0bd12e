/*
 * Describes a border by width, brush and shape: d builds a ScrollableNode from those three values,
 * and e brings an existing node in line, touching only what differs. Equality and hashing cover
 * the same three fields, so two elements with equal values count as the same.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class BorderElement extends f2.w0_2 {
    public final float width;
    public final n1.h0_2 shape;
    public final n1.j0_2 brush;

    public BorderElement(float width, n1.j0_2 brush, n1.h0_2 shape) {
        this.width = width;
        this.brush = brush;
        this.shape = shape;
    }

    @Override
    public final g1.l d() {
        n1.j0_2 brush = this.brush;
        n1.h0_2 shape = this.shape;
        return new ScrollableNode(this.width, brush, shape);
    }

    @Override
    public final void e(g1.l borderModifierNode) {
        ScrollableNode borderModifierNode2 = (ScrollableNode) borderModifierNode;
        float currentWidth = borderModifierNode2.width;
        k1.b_2 cacheNode = borderModifierNode2.cacheNode;
        float width = this.width;
        if (!a3.f_2.b(currentWidth, width)) {
            borderModifierNode2.width = width;
            cacheNode.x0();
        }
        n1.j0_2 currentBrush = borderModifierNode2.brush;
        n1.j0_2 brush = this.brush;
        if (!Intrinsics.areEqual(currentBrush, brush)) {
            borderModifierNode2.brush = brush;
            cacheNode.x0();
        }
        n1.h0_2 currentShape = borderModifierNode2.shape;
        n1.h0_2 shape = this.shape;
        if (!Intrinsics.areEqual(currentShape, shape)) {
            borderModifierNode2.shape = shape;
            cacheNode.x0();
            f2.k_2.l(borderModifierNode2);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BorderElement)) {
            return false;
        }
        BorderElement borderModifierNodeElement = (BorderElement) obj;
        // brush is dereferenced here and in hashCode, so it must not be null; shape must not be
        // null for hashCode either.
        return a3.f_2.b(this.width, borderModifierNodeElement.width) && this.brush.equals(borderModifierNodeElement.brush) && Intrinsics.areEqual(this.shape, borderModifierNodeElement.shape);
    }

    @Override
    public final int hashCode() {
        // Combines as ((hash(width) * 31) + hash(brush)) * 31 + hash(shape), matching the three
        // fields equals compares.
        return this.shape.hashCode() + ((this.brush.hashCode() + (Float.hashCode(this.width) * 31)) * 31);
    }

    public final String toString() {
        return "BorderModifierNodeElement(width=" + a3.f_2.c(this.width) + ", brush=" + this.brush + ", shape=" + this.shape + ')';
    }
}
