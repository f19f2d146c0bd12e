package thread;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory for AssView's render executor, which runs on this thread.
 */
public final class RenderThreadFactory implements ThreadFactory {
    public final int kind;

    public RenderThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Every kind yields a plain thread with one fixed name.
        return new Thread(runnable, "moonfin-ass-render");
    }
}
