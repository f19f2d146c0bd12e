/*
 * Holds in node the wrapped node that LayoutElement created last, for use on its next update.
 */
package app.core;

public final class PresenterNode extends f2.j_2 {
    public f2.i_2 node;
}
