/*
 * Routes system broadcasts to one of several unrelated handlers, chosen by the integer kind fixed
 * at construction. The target object is cast to the type that kind expects. Some kinds act inline,
 * such as screen on/off, media buttons, audio routing and constraint state. Others only post a
 * task to the target's executor, so onReceive returns quickly. Constraint broadcasts go through
 * the static handleConstraintBroadcast, which maps each recognised action to a boolean state on
 * the tracker and ignores every other action.
 */
package app.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import app.core2.SessionDelegate;
import app.core2.SessionWrapper;
import app.media.glue.ConnectorTask;
import app.media.glue.MediaSessionHost;
import app.media.glue.SessionConnector;
import app.watchnext.LogSink;

import audio.AudioCapabilitiesWatcher;
import audio.AudioCapabilitySet;

import com.google.android.gms.internal.cast.k1_2;

import constraints.BatteryLevelMonitor;
import constraints.BroadcastConstraintTracker;
import constraints.ChargingMonitor;
import constraints.StorageMonitor;

import java.util.List;
import java.util.Objects;

import widgets.BroadcastHost;

/**
 * One receiver class serves many registrations, so whoever registers it must pair each kind with a
 * target of the matching type, or the cast in onReceive fails with ClassCastException.
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public AppBroadcastReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Kinds 0 to 6 have their own branches and any other value falls to the default, so a new
        // kind needs its own case before the default.
        switch (kind) {
            case 0: {
                CastSessionListener listener = (CastSessionListener) target;
                // The broadcast itself is not inspected; the work is handed to the listener's
                // executor as task kind 2, so it runs off the receiving thread.
                listener.executor.execute(new ReceiverTask(this, context, 2));
                break;
            }
            case 1: {
                k1_2 host = (k1_2) target;
                String action = intent.getAction();
                // A null action or any action other than the two screen actions is ignored.
                if (action != null) {
                    if (action.equals("android.intent.action.SCREEN_ON")) {
                        k1_2.b(host);
                    } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                        k1_2.c(host);
                    }
                }
                break;
            }
            case 2: {
                AudioCapabilitiesWatcher handler = (AudioCapabilitiesWatcher) target;
                // The sticky broadcast replayed at registration time is skipped, so capabilities
                // are recomputed only for real changes.
                if (!isInitialStickyBroadcast()) {
                    List tracks = handler.getDevices();
                    // The new capability set is built from the intent, the watcher's attributes,
                    // its routed device and the current device list, then handed back to the same
                    // watcher.
                    handler.updateCapabilities(AudioCapabilitySet.fromIntent(context, intent, handler.attributes, handler.routedDevice, tracks));
                }
                break;
            }
            case 3: {
                BroadcastConstraintTracker tracker = (BroadcastConstraintTracker) target;
                AppBroadcastReceiver.handleConstraintBroadcast(context, intent, tracker);
                break;
            }
            case 4: {
                android.support.v4.media.c_2 session = (android.support.v4.media.c_2) target;
                session.B();
                break;
            }
            case 5: {
                SessionConnector manager = (SessionConnector) target;
                manager.executor.execute(new ConnectorTask(manager, 2));
                break;
            }
            case 6: {
                // Only media-button intents carrying a KeyEvent are forwarded; other actions or a
                // missing extra do nothing.
                if (Objects.equals(intent.getAction(), "android.intent.action.MEDIA_BUTTON")) {
                    KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                    // The event reaches the controller through the host's session holder, session
                    // implementation and delegate, so all of these must already be set up or the
                    // cast chain throws.
                    if (keyEvent != null) {
                        ((SessionDelegate) ((SessionWrapper) ((MediaSessionHost) target).sessionHolder.sessionImpl).delegate)
                                .controller.dispatchMediaButtonEvent(keyEvent);
                    }
                }
                break;
            }
            default: {
                BroadcastHost panel = (BroadcastHost) target;
                panel.handleBroadcast();
                break;
            }
        }
    }

    /**
     * Handles a broadcast for a constraint tracker, branching on the tracker's own kind: 0 for
     * charging, 1 for battery level, and anything else for storage. Each branch logs the action
     * under its monitor's tag, then calls setState with true for a favourable action and false for
     * an unfavourable one.
     */
    public static void handleConstraintBroadcast(Context context, Intent intent, BroadcastConstraintTracker monitor) {
        kf.m_2.f(context, "context");
        kf.m_2.f(intent, "intent");
        switch (monitor.kind) {
            case 0: {
                String act = intent.getAction();
                if (act != null) {
                    LogSink.get().debug(ChargingMonitor.TAG, "Received ".concat(act));
                    // Both the legacy power-connected actions and the charging/discharging actions
                    // map to the same state, so either source of events can drive the tracker.
                    switch (act) {
                        case "android.intent.action.ACTION_POWER_DISCONNECTED":
                            monitor.setState(false);
                            break;
                        case "android.os.action.DISCHARGING":
                            monitor.setState(false);
                            break;
                        case "android.os.action.CHARGING":
                            monitor.setState(true);
                            break;
                        case "android.intent.action.ACTION_POWER_CONNECTED":
                            monitor.setState(true);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 1: {
                String act2 = intent.getAction();
                if (act2 != null) {
                    LogSink.get().debug(BatteryLevelMonitor.TAG, "Received ".concat(intent.getAction()));
                    String action = intent.getAction();
                    if (action != null) {
                        // The hash comparison picks a candidate before equals confirms it; an
                        // action with a matching hash but different text leaves the state
                        // unchanged.
                        int hash = action.hashCode();
                        if (hash != -1980154005) {
                            if (hash == 490310653 && action.equals("android.intent.action.BATTERY_LOW")) {
                                monitor.setState(false);
                            }
                        } else if (action.equals("android.intent.action.BATTERY_OKAY")) {
                            monitor.setState(true);
                        }
                    }
                }
                break;
            }
            default: {
                String act3 = intent.getAction();
                if (act3 != null) {
                    LogSink.get().debug(StorageMonitor.TAG, "Received ".concat(intent.getAction()));
                    String action2 = intent.getAction();
                    if (action2 != null) {
                        // Storage low gives false and storage OK gives true; any other action
                        // reaches no case and leaves the state as it was.
                        switch (action2) {
                            case "android.intent.action.DEVICE_STORAGE_LOW":
                                monitor.setState(false);
                                break;
                            case "android.intent.action.DEVICE_STORAGE_OK":
                                monitor.setState(true);
                                break;
                        }
                    }
                }
                break;
            }
        }
    }
}
