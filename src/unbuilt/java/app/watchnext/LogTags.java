/*
 * Builds its logging tag once, at class load, from a prefixed WorkerFactory tag.
 */
package app.watchnext;

public abstract class LogTags {
    public static final String TAG;

    static {
        String tag = WorkLogger.tagWithPrefix("WorkerFactory");
        TAG = tag;
    }
}
