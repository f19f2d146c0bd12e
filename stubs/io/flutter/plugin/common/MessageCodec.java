// Stand-in for the Flutter embedding's MessageCodec (io.flutter, not served by any registry).
// The stand-in carries plain Java values in-process, so nothing is encoded: the type alone.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
