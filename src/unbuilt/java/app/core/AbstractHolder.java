/*
 * Abstract traversable modifier node that carries a static key shared by all subclasses.
 */
package app.core;

import ui.ModifierNode;
import uinode.TraversableElement;

public abstract class AbstractHolder extends ModifierNode implements TraversableElement {
    public static final NodeKey DEFAULT_INSTANCE = new NodeKey(3);
}
