/*
 * Thread factory whose kind field picks how threads are made; kind 0 hands the runnable to
 * SimpleThreadPoolExecutor.b and returns its result.
 */
package thread;

import java.util.concurrent.ThreadFactory;

import org.apache.tika.concurrent.SimpleThreadPoolExecutor;

public final class RenderThreadFactory implements ThreadFactory {
    public final int kind;

    public RenderThreadFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                return SimpleThreadPoolExecutor.b(runnable);
        }
    }
}
