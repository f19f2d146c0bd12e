/*
 * Creates Handlers on a given Looper and owns a fixed pool of worker threads. On API 28 and later,
 * handler creation is delegated to b9.e_2.e. Earlier releases try the hidden async constructor and
 * fall back to an ordinary Handler.
 */
package cache;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core2.e_2;

public final class HandlerExecutor extends e_2 {
    public volatile Handler mainHandler;
    public final Object lock = new Object();
    /**
     * The pool has four threads, each made by WorkerThreadFactory, and is created together with
     * the instance.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4, new WorkerThreadFactory());

    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return b9.e_2.e(looper);
        }
        // Before API 28 the async Handler constructor is only reachable through reflection.
        try {
            Class[] constructorTypes = {Looper.class, Handler.Callback.class, Boolean.TYPE};
            Constructor<Handler> constructor = Handler.class.getDeclaredConstructor(constructorTypes);
            // The callback is null and the async flag is true; the looper is the only value
            // supplied by the caller.
            return (Handler) constructor.newInstance(looper, null, true);
        } catch (NoSuchMethodException e) {
            // Each of the four reflective failures falls back to a plain Handler on the same
            // looper instead of propagating the exception.
            return new Handler(looper);
        } catch (InstantiationException e) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        } catch (IllegalAccessException e) {
            return new Handler(looper);
        }
    }
}
