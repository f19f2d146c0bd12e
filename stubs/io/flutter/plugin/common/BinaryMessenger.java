// Stand-in for the Flutter embedding's BinaryMessenger (io.flutter, not served by any registry).
// Channels carry plain Java values in-process; DartExecutor is the only messenger.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    void invokeMethod(String channel, String method, Object arguments);
}
