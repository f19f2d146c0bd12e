/*
 * Runs one of three DLNA background jobs chosen by kind. Kind 0 is the periodic poll that
 * SetUriTask schedules: it asks the active renderer for transport state and position over SOAP,
 * maps the state to a status string and sends both. After three failed polls in a row, it posts
 * kind 1 to the main handler, which tears the session down and reports the device as unreachable.
 * Any other kind repeats device discovery every 1.5 seconds while the controller's discovering
 * flag stays true.
 */
package app.platform;

import app.core.DispatchLambda;

import java.util.LinkedHashSet;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlaybackPoller implements Runnable {
    public final int kind;
    public final DlnaController controller;

    public PlaybackPoller(DlnaController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void run() {
        // 0: poll the transport state, 1: drop an unreachable device, otherwise: keep searching for devices
        switch (this.kind) {
            case 0:
                DlnaController dlnaController = this.controller;
                AtomicInteger failureCount = dlnaController.failureCount;
                String controlUrl = dlnaController.activeControlUrl;
                // A null control URL means no active session, so the poll does nothing and leaves
                // the failure count alone.
                if (controlUrl != null) {
                    try {
                        // A missing CurrentTransportState is treated as STOPPED, which maps to
                        // idle below.
                        String state = dlnaController.xmlValue(DlnaController.soapAction(dlnaController, controlUrl, "GetTransportInfo", "<InstanceID>0</InstanceID>", 8), "CurrentTransportState");
                        if (state == null) {
                            state = "STOPPED";
                        }
                        String relTime = dlnaController.xmlValue(DlnaController.soapAction(dlnaController, controlUrl, "GetPositionInfo", "<InstanceID>0</InstanceID>", 8), "RelTime");
                        // A missing RelTime reports position 0; otherwise parseDuration converts
                        // the renderer's time string.
                        long position = relTime != null ? DlnaController.parseDuration(relTime) : 0L;
                        String status = "playing";
                        // This is a string switch on hashCode, and each case still checks equals,
                        // so a colliding string falls to idle. TRANSITIONING maps to buffering,
                        // PAUSED_PLAYBACK to paused and PLAYING keeps "playing"; every other
                        // state, including STOPPED, is idle.
                        switch (state.hashCode()) {
                            case -2074622387:
                                if (!state.equals("TRANSITIONING")) {
                                    status = "idle";
                                    break;
                                } else {
                                    status = "buffering";
                                    break;
                                }
                            case -953262580:
                                if (!state.equals("PAUSED_PLAYBACK")) {
                                    status = "idle";
                                } else {
                                    status = "paused";
                                }
                                break;
                            case 224418830:
                                if (!state.equals("PLAYING")) {
                                    status = "idle";
                                }
                                break;
                            default:
                                status = "idle";
                                break;
                        }
                        // Any successful poll resets the count, so only consecutive failures lead
                        // to teardown.
                        failureCount.set(0);
                        DlnaController.sendState(dlnaController, status, null, position, 2);
                    } catch (Exception unused) {
                        // For example, failures one and two only count, and the third posts the
                        // teardown. A poll that fails again before the teardown runs posts another
                        // one, which does nothing because kind 1 checks activeControlUrl first.
                        if (failureCount.incrementAndGet() >= 3) {
                            dlnaController.mainHandler.post(new PlaybackPoller(dlnaController, 1));
                        }
                    }
                }
                return;
            case 1:
                if (controller.activeControlUrl != null) {
                    Future future = controller.pollFuture;
                    if (future != null) {
                        // cancel(false) stops further polls but does not interrupt a poll already
                        // running.
                        future.cancel(false);
                    }
                    controller.pollFuture = null;
                    controller.stopEventListener();
                    controller.activeControlUrl = null;
                    controller.activeRenderingControlUrl = null;
                    controller.failureCount.set(0);
                    // The session is cleared before the state is sent, so no later poll reports on
                    // the dead device.
                    DlnaController.sendState(controller, "disconnected", "Device unreachable", null, 4);
                }
                return;
            default:
                // One seen set is shared by every discovery round of this loop.
                LinkedHashSet seen = new LinkedHashSet();
                while (controller.discovering) {
                    controller.discoverDevices(seen, new DispatchLambda(controller, 23));
                    // The flag is checked again after each round, so clearing it mid-round ends
                    // the loop without a final sleep.
                    if (controller.discovering) {
                        try {
                            Thread.sleep(1500L);
                        } catch (InterruptedException unused2) {
                            // An interrupt during the pause also ends discovery.
                            return;
                        }
                    } else {
                        return;
                    }
                }
                return;
        }
    }
}
