package app.platform;

import app.support.VariantHolder;

import io.flutter.plugin.common.MethodChannel;

import org.moonfin.androidtv.MainActivity;

/**
 * Where controller input meets Dart: the activity, the gamepad channel, the Flutter-side
 * GamepadManager (its listener) and the analog axis reporter (VariantHolder kind 11). Motion
 * events reach Dart through it (DispatchLambda case 21); ControllerHub and InputDeviceWatcher
 * reach the activity through it.
 */
public final class GamepadListener {
    public final MainActivity activity;
    public final MethodChannel channel;
    public final GamepadManager gamepadManager;
    public final VariantHolder axes;

    public GamepadListener(MainActivity activity, MethodChannel channel, GamepadManager gamepadManager, VariantHolder axes) {
        this.activity = activity;
        this.channel = channel;
        this.gamepadManager = gamepadManager;
        this.axes = axes;
        gamepadManager.listener = this;
    }
}
