// Stand-in for the Flutter embedding's PlatformView (io.flutter, not served by any registry):
// a native view embedded in the Flutter UI.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
