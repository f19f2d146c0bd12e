/*
 * Lazily creates one process-wide holder; its HandlerExecutor, and so its four-thread pool, is
 * built with it.
 */
package cache;

import app.media.util.b_2;

import app.core2.e_2;

public final class SharedCacheHolder extends e_2 {
    public static volatile SharedCacheHolder instance;
    public static final b_2 defaultConfig = new b_2(1);
    public final HandlerExecutor handlerHolder = new HandlerExecutor();

    public static SharedCacheHolder getInstance() {
        if (instance != null) {
            return instance;
        }
        // The volatile field lets the unlocked fast path see a fully built instance. The re-check
        // under the class lock stops two racing threads from each creating one.
        synchronized (SharedCacheHolder.class) {
            if (instance == null) {
                instance = new SharedCacheHolder();
            }
        }
        return instance;
    }
}
