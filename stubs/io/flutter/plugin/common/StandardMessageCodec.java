// Stand-in for the Flutter embedding's StandardMessageCodec (io.flutter, not served by any
// registry): the codec platform-view factories name for their creation arguments.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
