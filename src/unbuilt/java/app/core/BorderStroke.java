/*
 * Holds a border's width and brush as a value: equality compares width through a3.f_2.b and brush
 * through equals, and hashCode mixes hash(width) * 31 + hash(brush) to match.
 */
package app.core;

public final class BorderStroke {
    public final float width;
    public final n1.j0_2 brush;

    public BorderStroke(float width, n1.j0_2 brush) {
        this.width = width;
        this.brush = brush;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BorderStroke)) {
            return false;
        }
        BorderStroke borderStroke = (BorderStroke) obj;
        // brush must be non-null for both equals and hashCode.
        return a3.f_2.b(this.width, borderStroke.width) && this.brush.equals(borderStroke.brush);
    }

    public int hashCode() {
        return this.brush.hashCode() + (Float.hashCode(this.width) * 31);
    }

    public String toString() {
        return "BorderStroke(width=" + a3.f_2.c(this.width) + ", brush=" + this.brush + ')';
    }
}
