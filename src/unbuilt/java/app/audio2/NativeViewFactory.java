/*
 * Creates Flutter platform views: each create call returns a new NativeView built from the given
 * context, the messenger stored at construction and the view id, and the creation arguments are
 * ignored.
 */
package app.audio2;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public final class NativeViewFactory extends PlatformViewFactory {
    public final BinaryMessenger messenger;

    public NativeViewFactory(BinaryMessenger binaryMessenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = binaryMessenger;
    }

    @Override // io.flutter.plugin.platform.PlatformViewFactory
    public PlatformView create(Context context, int viewId, Object args) {
        kf.m_2.f(context, "context");
        return new NativeView(context, this.messenger, viewId);
    }
}
