/*
 * Pairs a weakly held network-type listener with the object that supplies the current network type
 * and an executor, for the network-change branch of DispatchTask.
 */
package app.tasks;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import app.util.NetworkTypeListener;

public final class WeakExecutorHolder {

    
    /**
     * A weak reference, so a pending task does not keep the listener alive; readers must check for
     * null after calling get().
     */
    public final WeakReference ref;

    
    public final CastSessionListener owner;

    
    public final Executor executor;

    
    public WeakExecutorHolder(CastSessionListener owner, NetworkTypeListener referent, Executor executor) {
        this.owner = owner;
        ref = new WeakReference<>(referent);
        this.executor = executor;
    }
}
