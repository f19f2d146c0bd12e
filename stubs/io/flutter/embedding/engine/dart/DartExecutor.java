// Stand-in for the Flutter embedding's DartExecutor (io.flutter, not served by any registry).
// There is no Dart VM: a DartSide (the start command's driver, or a test) plays the Dart code,
// calling channels with call/listen/cancel and receiving invokeMethod calls and events.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public final class DartExecutor implements BinaryMessenger {
    public interface DartSide {
        void onInvoke(String channel, String method, Object arguments);

        void onEvent(String channel, Object event);

        void onEventError(String channel, String code, String message, Object details);
    }

    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    private volatile DartSide dartSide;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public void setDartSide(DartSide side) {
        dartSide = side;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        methodHandlers.put(channel, handler);
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        streamHandlers.put(channel, handler);
    }

    @Override
    public void invokeMethod(String channel, String method, Object arguments) {
        DartSide side = dartSide;
        if (side != null) {
            side.onInvoke(channel, method, arguments);
        }
    }

    /** A call from Dart; a channel with no handler answers notImplemented, as Flutter does. */
    public void call(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    /** Dart starts listening; returns false when the channel has no stream handler. */
    public boolean listen(String channel, Object arguments) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onListen(arguments, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                DartSide side = dartSide;
                if (side != null) {
                    side.onEvent(channel, event);
                }
            }

            @Override
            public void error(String code, String message, Object details) {
                DartSide side = dartSide;
                if (side != null) {
                    side.onEventError(channel, code, message, details);
                }
            }

            @Override
            public void endOfStream() {
            }
        });
        return true;
    }

    public boolean cancel(String channel, Object arguments) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onCancel(arguments);
        return true;
    }
}
