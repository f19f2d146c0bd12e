/*
 * Gathers static wrappers over newer Android calls (adaptive icons, SDK extensions, accessibility
 * state, cutout insets, decor fitting, content capture, outlines, surface frame rate), plus
 * conversion of MediaRoute2Info routes into ID lists and MediaRouteDescriptor objects. Most
 * methods forward one platform call. The class holds no fields, so no call depends on another
 * having run first. toDescriptor carries the real logic: it fills the descriptor builder's bundle
 * from the route, maps device types on SDK 34 and later, and builds a descriptor only for routes
 * whose extras hold the mediarouter keys.
 */
package app.media.util;

import android.graphics.Insets;
import android.graphics.Outline;
import android.graphics.drawable.Icon;
import android.media.MediaRoute2Info;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.ext.SdkExtensions;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.graphics.PathWrapper;
import app.mediarouter.MediaRoute2InfoCompat;
import app.mediarouter.MediaRouteDescriptor;
import app.mediarouter.MediaRouteDescriptorBuilder;
import app.tasks.Logger2;

public abstract class ApiCompat {
    public static Icon createAdaptiveIcon(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }

    public static void getSdkExtensionVersion(int sdkExtensionVersion) {
        SdkExtensions.getExtensionVersion(sdkExtensionVersion);
    }

    /**
     * Returns IDs in list order, skipping null entries and keeping duplicates. A null list yields
     * a new empty list rather than null. For example, routes [a, null, b] give ["a", "b"].
     */
    public static ArrayList<String> copyRouteIds(List<? extends MediaRoute2Info> routesList) {
        if (routesList == null) {
            return new ArrayList<>();
        }
        List<? extends MediaRoute2Info> list = routesList;
        ArrayList<String> arrayList = new ArrayList<>();

        for (MediaRoute2Info route : list) {
            if (route != null) {
                arrayList.add(route.getId());
            }
        }
        return arrayList;
    }

    public static CharSequence getStateDescription(AccessibilityNodeInfo infoCompat) {
        return infoCompat.getStateDescription();
    }

    public static Insets getWaterfallInsets(DisplayCutout displayCutout) {
        return displayCutout.getWaterfallInsets();
    }

    public static void setLayoutStable(Window window, boolean fitsSystemWindows) {
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // When fitsSystemWindows is true, ANDing with -257 (every bit except 256) clears that
        // single bit. When false, ORing with 256 sets it. All other visibility bits are kept, and
        // this legacy flag is written before setDecorFitsSystemWindows is called.
        decorView.setSystemUiVisibility(fitsSystemWindows ? systemUiVisibility & -257 : systemUiVisibility | 256);
        window.setDecorFitsSystemWindows(fitsSystemWindows);
    }

    public static void setDecorFitsWindow(Window window, boolean fitsSystemWindows) {
        window.setDecorFitsSystemWindows(fitsSystemWindows);
    }

    public static void setContentCaptureImportant(View view) {
        view.setImportantForContentCapture(1);
    }

    public static void setOutlinePath(Outline outline, PathWrapper path) {
        // A null path fails the instanceof test, so null ends in UnsupportedOperationException
        // rather than reaching setPath.
        if (path instanceof PathWrapper) {
            outline.setPath(path.internalPath);
            return;
        }
        throw new UnsupportedOperationException("Unable to obtain android.graphics.Path");
    }

    public static void setStateDescription(AccessibilityNodeInfo infoCompat, CharSequence charSequence) {
        infoCompat.setStateDescription(charSequence);
    }

    public static void setFrameRate(Surface surface, float frameRate) {
        try {
            // A rate of exactly 0 passes compatibility argument 0, and any other rate passes 1. An
            // IllegalStateException from the surface is logged and swallowed, so the caller
            // carries on.
            surface.setFrameRate(frameRate, frameRate == 0.0f ? 0 : 1);
        } catch (IllegalStateException e) {
            Logger2.d("VideoFrameReleaseHelper", "Failed to call Surface.setFrameRate", e);
        }
    }

    /**
     * Returns null when info is null, or when its extras lack any of KEY_EXTRAS, KEY_DEVICE_TYPE
     * or KEY_CONTROL_FILTERS; in that case the already-filled builder is dropped. Values go
     * straight into the builder's bundle, so a later put under the same key overwrites an earlier
     * one.
     */
    public static MediaRouteDescriptor toDescriptor(MediaRoute2Info info) {
        int deviceType;
        if (info != null) {
            MediaRouteDescriptorBuilder builder = new MediaRouteDescriptorBuilder(info.getId(), info.getName().toString());
            Bundle values = builder.bundle;
            values.putInt("connectionState", info.getConnectionState());
            values.putInt("volumeHandling", info.getVolumeHandling());
            values.putInt("volumeMax", info.getVolumeMax());
            values.putInt("volume", info.getVolume());

            Bundle extras = info.getExtras();
            // Stores a copy of the route extras. Whenever a descriptor is actually built, this
            // entry is replaced below by the nested KEY_EXTRAS bundle.
            values.putBundle("extras", extras == null ? null : new Bundle(extras));

            values.putBoolean("enabled", true);
            values.putBoolean("canDisconnect", false);

            // Maps the platform device type to the descriptor's device type
            if (Build.VERSION.SDK_INT >= 34) {
                Set<String> deduplicationIds = MediaRoute2InfoCompat.getDeduplicationIds(info);
                values.putStringArrayList("deduplicationIds", new ArrayList<>(deduplicationIds));
                int infoDeviceType = MediaRoute2InfoCompat.getDeviceType(info);
                // For example, platform type 1003 becomes 4, 2000 becomes 1000, and any code
                // outside the table becomes 0.
                if (infoDeviceType == 2000) {
                    deviceType = 1000;
                } else {
                    switch (infoDeviceType) {
                        case 1001:
                            deviceType = 1;
                            break;
                        case 1002:
                            deviceType = 2;
                            break;
                        case 1003:
                            deviceType = 4;
                            break;
                        case 1004:
                            deviceType = 5;
                            break;
                        case 1005:
                            deviceType = 6;
                            break;
                        case 1006:
                            deviceType = 7;
                            break;
                        case 1007:
                            deviceType = 8;
                            break;
                        case 1008:
                            deviceType = 9;
                            break;
                        case 1009:
                            deviceType = 10;
                            break;
                        default:
                            deviceType = 0;
                            break;
                    }
                }
            } else {
                // Below SDK 34 the type stays 0, so the value stored comes from the extras'
                // KEY_DEVICE_TYPE.
                deviceType = 0;
            }
            CharSequence description = info.getDescription();
            if (description != null) {
                values.putString("status", description.toString());
            }
            Uri iconUri = info.getIconUri();
            if (iconUri != null) {
                values.putString("iconUri", iconUri.toString());
            }

            Bundle bundle = info.getExtras();
            if (bundle != null && bundle.containsKey("androidx.mediarouter.media.KEY_EXTRAS") && bundle.containsKey("androidx.mediarouter.media.KEY_DEVICE_TYPE") && bundle.containsKey("androidx.mediarouter.media.KEY_CONTROL_FILTERS")) {
                Bundle innerExtras = bundle.getBundle("androidx.mediarouter.media.KEY_EXTRAS");
                values.putBundle("extras", innerExtras == null ? null : new Bundle(innerExtras));
                // A nonzero mapped type wins, and 0 falls back to the extras' type, which itself
                // defaults to 0. Playback type defaults to 1 when absent.
                values.putInt("deviceType", deviceType == 0 ? bundle.getInt("androidx.mediarouter.media.KEY_DEVICE_TYPE", 0) : deviceType);
                values.putInt("playbackType", bundle.getInt("androidx.mediarouter.media.KEY_PLAYBACK_TYPE", 1));
                ArrayList<? extends Parcelable> arrayList = bundle.getParcelableArrayList("androidx.mediarouter.media.KEY_CONTROL_FILTERS");
                if (arrayList != null) {
                    // Filters are added only if the list could be read; a null list still yields a
                    // descriptor.
                    builder.addControlFilters(arrayList);
                }
                MediaRouteDescriptor build = builder.build();
                return build;
            }
        }
        return null;
    }
}
