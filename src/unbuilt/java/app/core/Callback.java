/*
 * Runs one of three callbacks, picked by kind, on the object held in the inherited field v. Kind 0
 * reacts to a Boolean: true starts the DlnaStartTask's delegate, while false launches a
 * DlnaPlayTask for each stored device and for the active one, then drops the active device. Kind 3
 * reads a registry's listener values under its lock and walks them after unlocking. Any other kind
 * hands a Throwable to k on that object.
 */
package app.core;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.ReentrantLock;

import org.moonfin.nativevideo.DoviRpu;

import app.audio2.Media3PlatformView;
import app.audio2.AssView;
import app.audio2.DoviCompatReport;
import app.audio2.DoviMode;
import app.audio2.EventBridge;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import unnamed.HashMix;
import v.y_2;

public final class Callback extends kf.k_2 implements Function1 {
    public final int kind;

    /**
     * extraFlags is passed to kf.k_2 after flags; kind is kept here for invoke.
     */
    public Callback(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags, int kind) {
        super(arity, receiver, owner, name, signature, flags, extraFlags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                boolean booleanValue = (Boolean) obj;
                DlnaStartTask dlnaStartTask = (DlnaStartTask) this.v;
                y_2 devices = dlnaStartTask.devices;
                if (booleanValue) {
                    dlnaStartTask.initDelegate();
                } else {
                    // Play tasks are launched only when key is set; the reset of activeDevice
                    // below happens either way.
                    if (dlnaStartTask.key != null) {
                        Object[] values = devices.c;
                        long[] metadata = devices.a;
                        int lastIndex = metadata.length - 2;
                        if (lastIndex >= 0) {
                            int group = 0;
                            while (true) {
                                long slot = metadata[group];
                                // skip groups whose slots are all empty or deleted
                                if ((~slot << 7 & slot & 0x8080808080808080L) != -9187201950435737472L) {
                                    // slotCount is 8 for every group before lastIndex and 7 for
                                    // the last one. With lastIndex 1, group 0 gives ~(-1) >>> 31 =
                                    // 0 and so 8 slots, while group 1 gives ~0 >>> 31 = 1 and so 7
                                    // slots.
                                    int slotCount = 8 - (~(group - lastIndex) >>> 31);
                                    for (int j = 0; j < slotCount; j++) {
                                        // A low byte under 128 marks a filled slot whose value
                                        // sits at values[group * 8 + j], and shifting slot right
                                        // by 8 brings the next slot's byte into place.
                                        if ((slot & 0xffL) < 128L) {
                                            c0.k_2 dlna = (c0.k_2) values[(group << 3) + j];
                                            wf.w_2.u(dlnaStartTask.l0(), null, null, new DlnaPlayTask(dlnaStartTask, dlna, null, 0), 3);
                                        }
                                        slot >>= 8;
                                    }
                                    if (slotCount != 8) {
                                        break;
                                    }
                                }
                                if (group == lastIndex) {
                                    break;
                                }
                                group++;
                            }
                        }
                        c0.k_2 activeDevice = dlnaStartTask.activeDevice;
                        if (activeDevice != null) {
                            // The active device gets its own DlnaPlayTask with 1 as the last
                            // argument, where stored devices get 0.
                            wf.w_2.u(dlnaStartTask.l0(), null, null, new DlnaPlayTask(dlnaStartTask, activeDevice, null, 1), 3);
                        }
                    }
                    devices.a();
                    dlnaStartTask.activeDevice = null;
                }
                return Unit.INSTANCE;
            case 3:
                Set p0 = (Set) obj;
                Intrinsics.checkNotNullParameter(p0, "p0");
                w7.g_2 registry = (w7.g_2) this.v;
                ReentrantLock reentrantLock = registry.d;
                reentrantLock.lock();
                Iterable listeners;
                try {
                    // Only the read of registry.c's values happens under lock d; the loop below
                    // runs after unlock, so it does not hold the lock.
                    listeners = ve.l.l0((Iterable) registry.c.values());
                } finally {
                    reentrantLock.unlock();
                }
                Iterator it = listeners.iterator();
                if (it.hasNext()) {
                    ((w7.l) it.next()).getClass();
                    throw null;
                }
                return Unit.INSTANCE;
            default:
                ((wf.y0_2) this.v).k((Throwable) obj);
                return Unit.INSTANCE;
        }
    }
}
