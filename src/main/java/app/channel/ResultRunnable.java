package app.channel;

import io.flutter.plugin.common.MethodChannel;

/**
 * Answers a Flutter call with a value, posted to the main thread by the task that made it. Every
 * kind succeeds with the value.
 */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public final Object value;

    public ResultRunnable(MethodChannel.Result result, Object value, int kind) {
        this.kind = kind;
        this.result = result;
        this.value = value;
    }

    @Override
    public final void run() {
        this.result.success(this.value);
    }
}
