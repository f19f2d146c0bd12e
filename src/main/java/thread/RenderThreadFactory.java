package thread;

import java.util.concurrent.ThreadFactory;

/**
 * The app's kinds of a merged thread factory (kind 0, the library's, stays in src/unbuilt):
 * AssView's render executor runs on this thread.
 */
public final class RenderThreadFactory implements ThreadFactory {
    public final int kind;

    public RenderThreadFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Every app kind yields a plain thread with one fixed name.
        return new Thread(runnable, "moonfin-ass-render");
    }
}
