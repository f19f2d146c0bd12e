/*
 * Handles Flutter method-channel calls for two plugins through one class. Kind 13 passes the call
 * to the emulator bridge. Any other kind treats target as the native video plugin and answers
 * isRunning, stop, dispose and start itself. The video branch finds the live player activity only
 * through the weak reference in PlayerUiHelpers: start launches that activity with an intent, and
 * stop and dispose finish it. On the video branch, every path completes result once, with success,
 * error or notImplemented.
 */
package app.media.glue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.Reference;
import java.util.Map;

import app.audio2.NativeVideoPlugin;
import app.audio2.PlayerUiHelpers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.moonfin.androidtv.LibretroBridge;
import org.moonfin.nativevideo.Media3PlayerActivity;

// Shared handler; kind selects which operation each method performs: the native video channel,
// or the emulator channel (kind 13).
public final class PluginHandler implements MethodChannel.MethodCallHandler {
    /**
     * 13 routes calls to the emulator bridge; any other value routes them to the native video
     * plugin branch.
     */
    public final int kind;
    /**
     * Cast in onMethodCall to the type that kind selects, so pairing a kind with the wrong target
     * fails with ClassCastException on the first call.
     */
    public final Object target;

    public PluginHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        switch (kind) {
            case 13:
                // Whether and how result is completed on this path is decided by the bridge.
                LibretroBridge.handleMethodCall((LibretroBridge) target, methodCall, result);
                break;
            default:
                NativeVideoPlugin plugin = (NativeVideoPlugin) target;
                Intrinsics.checkNotNullParameter(methodCall, "call");
                Intrinsics.checkNotNullParameter(result, "result");
                Context context = plugin.context;
                // A null context means the plugin is not attached, so the call gets the NO_CONTEXT
                // error and no activity is touched.
                if (context == null) {
                    result.error("NO_CONTEXT", "NativeVideoPlugin is not attached", null);
                } else {
                    String method = methodCall.method;
                    if (method != null) {
                        // Dispatches on the hash of the method name, and each case then confirms
                        // the name with equals. A different name that shares a hash falls through
                        // to notImplemented.
                        switch (method.hashCode()) {
                            case 971005237:
                                if (method.equals("isRunning")) {
                                    Reference reference = PlayerUiHelpers.weakReference;
                                    // False both when no reference was ever stored and when its
                                    // activity has been collected.
                                    result.success(Boolean.valueOf((reference != null ? reference.get() : null) != null));
                                    break;
                                }
                                result.notImplemented();
                                break;
                            case 3540994:
                                if (method.equals("stop")) {
                                    Reference stopReference = PlayerUiHelpers.weakReference;
                                    Activity activity;
                                    // With no live player, nothing is finished but the call still
                                    // succeeds, so repeated stop calls are harmless.
                                    if (stopReference != null && (activity = (Media3PlayerActivity) stopReference.get()) != null) {
                                        // finish is posted to the activity's own UI thread rather
                                        // than called directly from the channel handler.
                                        activity.runOnUiThread(activity::finish);
                                    }
                                    result.success(null);
                                    break;
                                }
                                result.notImplemented();
                                break;
                            case 1671767583:
                                // dispose does the same as stop: it finishes any live player and
                                // reports success.
                                if (method.equals("dispose")) {
                                    Reference disposeReference = PlayerUiHelpers.weakReference;
                                    Activity disposeActivity;
                                    if (disposeReference != null && (disposeActivity = (Media3PlayerActivity) disposeReference.get()) != null) {
                                        disposeActivity.runOnUiThread(disposeActivity::finish);
                                    }
                                    result.success(null);
                                    break;
                                }
                                result.notImplemented();
                                break;
                            case 109757538:
                                if (method.equals("start")) {
                                    Object arguments = methodCall.arguments;
                                    String title = null;
                                    // Arguments that are not a Map, including null, leave title
                                    // null and let autoEnterPip take its default.
                                    Map map = arguments instanceof Map ? (Map) arguments : null;
                                    Object titleValue;
                                    if (map != null && (titleValue = map.get("title")) != null) {
                                        title = titleValue.toString();
                                    }
                                    Object pipValue = map != null ? map.get("autoEnterPip") : null;
                                    Boolean bool = pipValue instanceof Boolean ? (Boolean) pipValue : null;
                                    // Defaults to true when the key is missing or holds a
                                    // non-Boolean. For example, the string "false" still yields
                                    // true.
                                    boolean autoEnterPip = bool != null ? bool.booleanValue() : true;
                                    // NEW_TASK is needed when context is not an Activity.
                                    // CLEAR_TOP together with SINGLE_TOP reuses an existing player
                                    // instance and hands it the new intent, instead of stacking a
                                    // second player.
                                    Intent intent = new Intent(context, Media3PlayerActivity.class).addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    // A blank title such as "  " adds no title extra, so the
                                    // activity sees no title at all.
                                    if (title != null && !StringsKt.isBlank(title)) {
                                        intent.putExtra("title", title);
                                    }
                                    intent.putExtra("autoEnterPip", autoEnterPip);
                                    context.startActivity(intent);
                                    // Success is reported once the intent is sent. It does not
                                    // wait for the activity to appear.
                                    result.success(null);
                                    break;
                                }
                                result.notImplemented();
                                break;
                            default:
                                result.notImplemented();
                                break;
                        }
                    } else {
                        result.notImplemented();
                    }
                }
                break;
        }
    }
}
