/*
 * Element that builds and updates ToolbarNode instances around one shared u_2. d makes a new node
 * holding it, and e puts it into an existing node and then calls k_2.l on that node. equals and
 * hashCode decide whether a new factory counts as the same element.
 */
package ui2;

import f2.k_2;
import f2.w0_2;

import g1.l;

import app.codec.u_2;

public final class ToolbarNodeFactory extends w0_2 {
    public final u_2 factory;

    public ToolbarNodeFactory(u_2 appearanceConverter) {
        this.factory = appearanceConverter;
    }

    @Override
    public final l d() {
        ToolbarNode toolbarNode = new ToolbarNode();
        toolbarNode.view = this.factory;
        return toolbarNode;
    }

    @Override
    public final void e(l modifierNode) {
        ToolbarNode toolbarNode = (ToolbarNode) modifierNode;
        toolbarNode.view = this.factory;
        k_2.l(toolbarNode);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ToolbarNodeFactory) {
                u_2 otherFactory = ((ToolbarNodeFactory) obj).factory;
                u_2 ownFactory = this.factory;
                // Equality is by reference to the held u_2, so two factories that wrap equal but
                // distinct u_2 objects are not equal.
                if (ownFactory == otherFactory) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This agrees with the reference check, since one object always gives the same hash; a
        // null factory makes this throw.
        return this.factory.hashCode();
    }
}
