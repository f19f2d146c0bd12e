/*
 * Wraps a Worker as a ValueProvider whose behaviour is fixed by kind.
 */
package app.watchnext;

import androidx.work.Worker;

import app.functions.ValueProvider;

public final class WorkerTask implements ValueProvider {
    public final int kind;
    public final Worker worker;

    public WorkerTask(Worker worker, int kind) {
        this.kind = kind;
        this.worker = worker;
    }

    @Override
    public final Object execute() {
        // Kind 0 returns the worker's doWork result. Any other kind always throws
        // IllegalStateException, so the worker is never called.
        switch (this.kind) {
            case 0:
                return this.worker.doWork();
            default:
                throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for `getForegroundInfo()`");
        }
    }
}
