package app.audio2;

import io.flutter.plugin.common.EventChannel;

/**
 * Mode 0 installs this sink on Media3Channel. Any other mode clears it.
 */
public final class EventSinkTask implements Runnable {
    public final int mode;
    public final EventChannel.EventSink sink;

    public EventSinkTask(EventChannel.EventSink eventSink, int mode) {
        this.mode = mode;
        this.sink = eventSink;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Media3Channel.sink = this.sink;
                break;
            default:
                // Only clear the sink if it has not been replaced meanwhile.
                // Compares by identity, not equals.
                if (Media3Channel.sink == this.sink) {
                    Media3Channel.sink = null;
                    break;
                }
                break;
        }
    }
}
