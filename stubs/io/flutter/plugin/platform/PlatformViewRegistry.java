// Stand-in for the Flutter embedding's PlatformViewRegistry (io.flutter, not served by any
// registry): where factories are registered under their view type id.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
