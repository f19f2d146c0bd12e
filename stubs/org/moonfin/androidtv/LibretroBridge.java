// Stand-in for org.moonfin.androidtv.LibretroBridge, the app's bridge to its native libretro
// emulator cores (native libraries not in this tree). It keeps the state its callers set: the pad
// mask per port, the controller count, the overlay flag, the ports whose menu was opened and the
// audio track handed over. start/stop stand for a core starting and stopping a game: the core
// then reports its controls on or off through the callback MainActivity gives it. The core's own
// method set on the emulator channel is not in this tree: handleMethodCall answers getState with
// the state kept here, and notImplemented for every other method.
package org.moonfin.androidtv;

import android.media.AudioTrack;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class LibretroBridge {
    private final Function1<Object, Object> onControlsEnabled;
    public final int[] padMasks = new int[4];
    public int controllerCount;
    public boolean pendingOnly;
    public boolean controlsActive;
    public boolean overlayOpen;
    public final List<Integer> menuPorts = new ArrayList<>();
    public int analogPorts;
    public AudioTrack audioTrack;

    public LibretroBridge(Function1<Object, Object> onControlsEnabled) {
        this.onControlsEnabled = onControlsEnabled;
    }

    /** A core starts a game; analogPorts has a bit per port whose input descriptors are analog. */
    public void start(int analogPorts) {
        this.analogPorts = analogPorts;
        onControlsEnabled.invoke(true);
    }

    public void stop() {
        onControlsEnabled.invoke(false);
    }

    public void onPad(int port, int mask) {
        padMasks[port] = mask;
    }

    public int analogDescriptorPorts() {
        return analogPorts;
    }

    public void resetPadMasks() {
        Arrays.fill(padMasks, 0);
    }

    public void setControllerCount(int count, boolean pendingOnly, boolean active) {
        this.controllerCount = count;
        this.pendingOnly = pendingOnly;
        this.controlsActive = active;
    }

    public void setOverlayOpen(boolean open) {
        this.overlayOpen = open;
    }

    public void onMenu(int port) {
        menuPorts.add(port);
    }

    public static void handleAudioTrack(LibretroBridge bridge, AudioTrack track) {
        bridge.audioTrack = track;
    }

    /** The kept state: pad mask per port, controller count and flags, overlay, menu ports. */
    public Map<String, Object> state() {
        Map<String, Object> state = new LinkedHashMap<>();
        List<Integer> masks = new ArrayList<>();
        for (int mask : padMasks) {
            masks.add(mask);
        }
        state.put("pads", masks);
        state.put("controllers", controllerCount);
        state.put("pendingOnly", pendingOnly);
        state.put("active", controlsActive);
        state.put("overlay", overlayOpen);
        state.put("menu", menuPorts);
        return state;
    }

    public static void handleMethodCall(LibretroBridge bridge, MethodCall call, MethodChannel.Result result) {
        if ("getState".equals(call.method)) {
            result.success(bridge.state());
        } else {
            result.notImplemented();
        }
    }
}
