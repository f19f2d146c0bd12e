/*
 * Dispatches one Function1 call by kind. Kind 1 takes a DoviCompatReport, turns the native
 * converter's load status into a readable sentence and pushes one flat doviCompat map through
 * Media3Channel.sendEvent. Every other kind reads the argument as a Number of nanoseconds. For a
 * live AssView with a track, it records that time and queues the view's renderTask on its executor
 * unless a render is already pending. Both paths return Unit.INSTANCE. The renderPending flag is
 * the state shared with whatever later runs renderTask.
 */
package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import org.moonfin.nativevideo.DoviRpu;

import app.audio2.Media3PlatformView;
import app.audio2.AssView;
import app.audio2.DoviCompatReport;
import app.audio2.DoviMode;
import app.audio2.Media3Channel;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * A function reference whose kind selects the target: kind 1 is Media3PlatformView's Dolby Vision
 * report (the doviCompat event), kind 2 AssView's requestRender tick. The receiver is cast to
 * the type that kind expects, so kind and receiver must match.
 */
public final class Callback extends FunctionReferenceImpl implements Function1 {
    public final int kind;

    /**
     * The first six arguments go to FunctionReferenceImpl as given; kind is stored separately and
     * only steers invoke.
     */
    public Callback(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 2 has no case of its own and is served by default, as is any kind other than 1.
        switch (this.kind) {
            case 1:
                DoviCompatReport report = (DoviCompatReport) obj;
                Intrinsics.checkNotNullParameter(report, "p0");
                ((Media3PlatformView) this.receiver).getClass();
                String reason = report.reason;
                String requestedMode = report.requestedMode.value;
                DoviMode mode = report.appliedMode;

                // Status 0, 2, 3 and 4 get fixed texts, while 1 and every other value fall to the
                // default. Only status 4 reads loadError, using its message, or "no detail" when
                // the error or its message is null.
                int status = DoviRpu.status.getValue();
                String doviConverterStatus;
                switch (status) {
                    case 0: {
                        doviConverterStatus = "ready";
                        break;
                    }
                    case 2: {
                        doviConverterStatus = "libdovi.so not bundled for this ABI";
                        break;
                    }
                    case 3: {
                        doviConverterStatus = "libdovi.so is missing the expected functions";
                        break;
                    }
                    case 4: {
                        Throwable loadError = DoviRpu.loadError;
                        String message;
                        if (loadError == null || (message = loadError.getMessage()) == null) {
                            message = "no detail";
                        }
                        doviConverterStatus = "moonfin_dovi shim did not load (" + message + ")";
                        break;
                    }
                    default: {
                        doviConverterStatus = "libdovi status unknown";
                        break;
                    }
                }
                // A null appliedMode is sent as "none", the other report fields go in as read, and
                // converterStatus carries the text chosen above.
                Media3Channel.sendEvent(MapsKt.mapOf(new Pair[]{new Pair("event", "doviCompat"), new Pair("reason", reason), new Pair("requestedMode", requestedMode), new Pair("mode", mode != null ? mode.value : "none"), new Pair("codecs", report.sourceCodecs), new Pair("rpuSource", report.rpuSource), new Pair("samplesFiltered", report.samplesFiltered), new Pair("rpusSeen", report.rpusSeen), new Pair("rpusConverted", report.rpusConverted), new Pair("rpusDropped", report.rpusDropped), new Pair("rpusFailed", report.rpusFailed), new Pair("enhancementUnitsDropped", report.enhancementUnitsDropped), new Pair("blockAdditionsRead", report.blockAdditionsRead), new Pair("nalCensus", report.nalCensus), new Pair("sampleLayout", report.sampleLayout), new Pair("bytesIn", report.bytesIn), new Pair("bytesOut", report.bytesOut), new Pair("formatSummary", report.formatSummary), new Pair("converterStatus", doviConverterStatus), new Pair("detail", report.detail)}));
                return Unit.INSTANCE;
            default:
                // A non-Number argument fails the cast with ClassCastException before the receiver
                // is touched.
                long timeNs = ((Number) obj).longValue();
                AssView assView = (AssView) this.receiver;
                // Ticks after release, or while the handler has no track, change nothing, not even
                // renderTimeNs.
                if (!assView.released) {
                    if (assView.assHandler.track != null) {
                        // renderTimeNs is written on every tick, but at most one renderTask is
                        // queued while renderPending stays true.
                        assView.renderTimeNs = timeNs;
                        if (assView.renderPending.compareAndSet(false, true)) {
                            Executor executor = assView.executor;
                            if (executor != null) {
                                try {
                                    executor.execute(assView.renderTask);
                                } catch (RejectedExecutionException rejected) {
                                    // Dropping the flag when the executor rejects the task or is
                                    // absent lets the next tick try again; left set, no later tick
                                    // could queue a render.
                                    assView.renderPending.set(false);
                                }
                            } else {
                                assView.renderPending.set(false);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
