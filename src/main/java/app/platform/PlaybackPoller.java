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
    public final int $r8$classId;
    public final DlnaController this$0;

    public PlaybackPoller(DlnaController dlnaController, int i) {
        this.$r8$classId = i;
        this.this$0 = dlnaController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0: poll the transport state, 1: drop an unreachable device, otherwise: keep searching for devices
        switch (this.$r8$classId) {
            case 0:
                DlnaController dlnaController = this.this$0;
                AtomicInteger atomicInteger = dlnaController.failureCount;
                String str = dlnaController.activeControlUrl;
                // A null URL means there is no active session, so this scheduled poll does
                // nothing.
                if (str != null) {
                    try {
                        String strI = dlnaController.xmlValue(DlnaController.soapAction(dlnaController, str, "GetTransportInfo", "<InstanceID>0</InstanceID>", 8), "CurrentTransportState");
                        if (strI == null) {
                            // A missing state is treated as STOPPED, which maps to "idle".
                            strI = "STOPPED";
                        }
                        String strI2 = dlnaController.xmlValue(DlnaController.soapAction(dlnaController, str, "GetPositionInfo", "<InstanceID>0</InstanceID>", 8), "RelTime");
                        // A missing RelTime reports position 0.
                        long jG = strI2 != null ? DlnaController.parseDuration(strI2) : 0L;
                        String str2 = "playing";
                        // TRANSITIONING maps to buffering, PAUSED_PLAYBACK to paused and PLAYING
                        // to playing. Every other state, including a hash collision that fails
                        // equals, maps to idle.
                        switch (strI.hashCode()) {
                            case -2074622387:
                                if (!strI.equals("TRANSITIONING")) {
                                    str2 = "idle";
                                    break;
                                } else {
                                    str2 = "buffering";
                                    break;
                                }
                            case -953262580:
                                if (!strI.equals("PAUSED_PLAYBACK")) {
                                    str2 = "idle";
                                } else {
                                    str2 = "paused";
                                }
                                break;
                            case 224418830:
                                if (!strI.equals("PLAYING")) {
                                    str2 = "idle";
                                }
                                break;
                            default:
                                str2 = "idle";
                                break;
                        }
                        // A successful round trip resets the failure streak.
                        atomicInteger.set(0);
                        DlnaController.sendState(dlnaController, str2, null, jG, 2);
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
                DlnaController dlnaController2 = this.this$0;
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
                DlnaController dlnaController3 = this.this$0;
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
