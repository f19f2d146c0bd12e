/*
 * Answers a Flutter method call with a stored double when run, so another thread can post the
 * reply as a Runnable.
 */
package app.platform;

import io.flutter.plugin.common.MethodChannel;

public final class DoubleReply implements Runnable {
    public final MethodChannel.Result $result;
    public final double $volume;

    public DoubleReply(MethodChannel.Result result, double d) {
        this.$result = result;
        this.$volume = d;
    }

    @Override
    public final void run() {
        this.$result.success(Double.valueOf(this.$volume));
    }
}
