/*
 * Builds a Media3PlatformView for each requested platform view id, taking its role from a "role"
 * string in the creation arguments.
 */
package app.audio2;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public final class Media3PlatformViewFactory extends PlatformViewFactory {
    public Media3PlatformViewFactory(MessageCodec messageCodec) {
        super(messageCodec);
    }

    public PlatformView create(Context context, int id, Object args) {
        Map params = args instanceof Map ? (Map) args : null;
        Object roleValue = null;
        if (params != null) {
            roleValue = params.get("role");
        }
        // Falls back to "main" when args is not a Map, has no "role" key, or maps it to a
        // non-string; for example {"role": 1} yields "main" and {"role": "preview"} yields
        // "preview".
        String role = roleValue instanceof String ? (String) roleValue : "main";
        return new Media3PlatformView(id, context, role);
    }
}
