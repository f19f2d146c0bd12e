package app.platform;

import app.core.DispatchLambda;

import java.util.LinkedHashSet;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Kind 0 runs on the scheduler and kind 2 is a blocking discovery loop. Kind 1 is posted to the
 * main handler by kind 0.
 */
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
                AtomicInteger atomicInteger = dlnaController.failureCount;
                String controlUrl = dlnaController.activeControlUrl;
                // A null URL means there is no active session, so this scheduled poll does
                // nothing.
                if (controlUrl != null) {
                    try {
                        String state = dlnaController.xmlValue(DlnaController.soapAction(dlnaController, controlUrl, "GetTransportInfo", "<InstanceID>0</InstanceID>", 8), "CurrentTransportState");
                        if (state == null) {
                            // A missing state is treated as STOPPED, which maps to "idle".
                            state = "STOPPED";
                        }
                        String relTime = dlnaController.xmlValue(DlnaController.soapAction(dlnaController, controlUrl, "GetPositionInfo", "<InstanceID>0</InstanceID>", 8), "RelTime");
                        // A missing RelTime reports position 0.
                        long position = relTime != null ? DlnaController.parseDuration(relTime) : 0L;
                        String status = "playing";
                        // TRANSITIONING maps to buffering, PAUSED_PLAYBACK to paused and PLAYING
                        // to playing. Every other state, including a hash collision that fails
                        // equals, maps to idle.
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
                        // A successful round trip resets the failure streak.
                        atomicInteger.set(0);
                        DlnaController.sendState(dlnaController, status, null, position, 2);
                    } catch (Exception unused) {
                        // Three consecutive failed polls, about 3 seconds at the 1-second delay,
                        // drop the device.
                        if (atomicInteger.incrementAndGet() >= 3) {
                            dlnaController.mainHandler.post(new PlaybackPoller(dlnaController, 1));
                        }
                    }
                }
                return;
            case 1:
                DlnaController dlnaController2 = this.controller;
                // The check is repeated here because Stop may already have cleared the session
                // before this posted task runs.
                if (dlnaController2.activeControlUrl != null) {
                    Future future = dlnaController2.pollFuture;
                    if (future != null) {
                        future.cancel(false);
                    }
                    dlnaController2.pollFuture = null;
                    dlnaController2.stopEventListener();
                    dlnaController2.activeControlUrl = null;
                    dlnaController2.activeRenderingControlUrl = null;
                    dlnaController2.failureCount.set(0);
                    DlnaController.sendState(dlnaController2, "disconnected", "Device unreachable", null, 4);
                }
                return;
            default:
                DlnaController dlnaController3 = this.controller;
                LinkedHashSet linkedHashSet = new LinkedHashSet();
                // The loop runs until discovering goes false. The same set is passed to every
                // round.
                while (dlnaController3.discovering) {
                    dlnaController3.discoverDevices(linkedHashSet, new DispatchLambda(dlnaController3, 23));
                    if (dlnaController3.discovering) {
                        try {
                            // Discovery waits 1.5 seconds between rounds, and an interrupt ends
                            // it.
                            Thread.sleep(1500L);
                        } catch (InterruptedException unused2) {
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
