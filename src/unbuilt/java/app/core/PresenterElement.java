/*
 * Describes input handling by key, provider, enabled flag and callback: d builds a DlnaStartTask
 * from them, and e diffs a live task against these values. A change to key or provider, or a key
 * appearing while there is no delegate yet, marks the task changed, which rebuilds its delegate.
 * The enabled flag controls whether the adapter is passed to x0 or y0. The callback is always
 * replaced without counting as a change, and the adapter is re-keyed on every update.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import unnamed.HashMix;

final class PresenterElement extends f2.w0_2 {
    public final c0.i_2 key;
    public final NodeFactory provider;
    public final boolean enabled;
    public final Function0 callback;

    public PresenterElement(c0.i_2 key, NodeFactory provider, boolean enabled, Function0 callback) {
        this.key = key;
        this.provider = provider;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public final g1.l d() {
        return new DlnaStartTask(this.key, this.provider, this.enabled, this.callback);
    }

    @Override
    public final void e(g1.l pointerInputModifierNodeImpl) {
        DlnaStartTask suspendingPointerInputModifierNodeImpl = (DlnaStartTask) pointerInputModifierNodeImpl;
        InputAdapter adapter = suspendingPointerInputModifierNodeImpl.adapter;
        c0.i_2 currentKey = suspendingPointerInputModifierNodeImpl.providedKey;
        c0.i_2 newKey = this.key;
        boolean changed;
        if (Intrinsics.areEqual(currentKey, newKey)) {
            changed = false;
        } else {
            suspendingPointerInputModifierNodeImpl.resetState();
            suspendingPointerInputModifierNodeImpl.providedKey = newKey;
            suspendingPointerInputModifierNodeImpl.key = newKey;
            changed = true;
        }
        NodeFactory currentProvider = suspendingPointerInputModifierNodeImpl.provider;
        NodeFactory newProvider = this.provider;
        if (!Intrinsics.areEqual(currentProvider, newProvider)) {
            suspendingPointerInputModifierNodeImpl.provider = newProvider;
            changed = true;
        }
        boolean wasEnabled = suspendingPointerInputModifierNodeImpl.enabled;
        boolean enabled = this.enabled;
        if (wasEnabled != enabled) {
            // Turning on passes the adapter to x0; turning off passes it to y0 and resets state.
            // Either way the task goes to f2.k_2.l before enabled is stored.
            if (enabled) {
                suspendingPointerInputModifierNodeImpl.x0(adapter);
            } else {
                suspendingPointerInputModifierNodeImpl.y0(adapter);
                suspendingPointerInputModifierNodeImpl.resetState();
            }
            f2.k_2.l(suspendingPointerInputModifierNodeImpl);
            suspendingPointerInputModifierNodeImpl.enabled = enabled;
        }
        Function0 callback = this.callback;
        suspendingPointerInputModifierNodeImpl.callback = callback;
        boolean keyMissing = suspendingPointerInputModifierNodeImpl.keyMissing;
        c0.i_2 providedKey = suspendingPointerInputModifierNodeImpl.providedKey;
        // keyMissing follows providedKey == null, and a key that arrives while no delegate exists
        // forces a rebuild even if nothing else changed.
        if (keyMissing != (providedKey == null)) {
            boolean nowMissing = providedKey == null;
            suspendingPointerInputModifierNodeImpl.keyMissing = nowMissing;
            if (!nowMissing && suspendingPointerInputModifierNodeImpl.delegate == null) {
                changed = true;
            }
        }
        if (changed) {
            f2.i_2 delegate = suspendingPointerInputModifierNodeImpl.delegate;
            // Example: a key going from null to K with no delegate marks changed twice, and since
            // the key is now present, initDelegate runs. A change while the key is missing and no
            // delegate exists does nothing.
            if (delegate != null || !suspendingPointerInputModifierNodeImpl.keyMissing) {
                if (delegate != null) {
                    suspendingPointerInputModifierNodeImpl.y0(delegate);
                }
                suspendingPointerInputModifierNodeImpl.delegate = null;
                suspendingPointerInputModifierNodeImpl.initDelegate();
            }
        }
        adapter.setKey(suspendingPointerInputModifierNodeImpl.key);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PresenterElement suspendingPointerInputElement = (PresenterElement) obj;
        // callback is compared by reference, so two distinct callback objects make different
        // elements, and hashCode stays consistent because identical callbacks hash the same.
        return Intrinsics.areEqual(this.key, suspendingPointerInputElement.key) && Intrinsics.areEqual(this.provider, suspendingPointerInputElement.provider) && this.enabled == suspendingPointerInputElement.enabled && this.callback == suspendingPointerInputElement.callback;
    }

    @Override
    public final int hashCode() {
        c0.i_2 key = this.key;
        int iHashCode = (key != null ? key.hashCode() : 0) * 31;
        NodeFactory provider = this.provider;
        // key and provider may be null and then count as 0, but callback must be non-null, since
        // its hashCode is called.
        int mixed = HashMix.combine(HashMix.combine((iHashCode + (provider != null ? provider.hashCode() : 0)) * 31, 31, false), 29791, this.enabled);
        return this.callback.hashCode() + mixed;
    }
}
