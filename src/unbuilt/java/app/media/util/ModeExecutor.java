/*
 * Executor whose fixed mode decides each task's fate: mode 0 drops it unrun, mode 1 passes it to
 * the shared holder's executor, and any other mode runs it at once on the caller's thread.
 */
package app.media.util;

import java.util.concurrent.Executor;

import cache.SharedCacheHolder;

public final class ModeExecutor implements Executor {
    public final int mode;

    public ModeExecutor(int mode) {
        this.mode = mode;
    }

    private final void dispatch(Runnable runnable) {
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (mode) {
            case 0:
                return;
            case 1:
                SharedCacheHolder.getInstance().handlerHolder.executor.execute(runnable);
                return;
            default:
                runnable.run();
                return;
        }
    }
}
