package app.media.glue;

import java.util.List;

import kotlin.ResultKt;

import app.support.VariantHolder;
import pa.MultiDelegate;

/**
 * Runs one of the app's small deferred tasks, chosen by mode, each casting target and payload to
 * the types that mode expects: 20 publishes the TV channels, 21 the Watch Next rows.
 */
public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(Object target, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 20: {
                MultiDelegate eventInput3 = (MultiDelegate) target;
                List updates = (List) payload;
                try {
                    // Any Throwable is caught (as runCatching does) instead of escaping the runnable.
                    eventInput3.syncChannels(updates);
                } catch (Throwable extendedSession21) {
                    ResultKt.createFailure(extendedSession21);
                }
                return;
            }
            case 21: {
                VariantHolder viewType = (VariantHolder) target;
                List mutationsList = (List) payload;
                try {
                    viewType.syncWatchNext(mutationsList);
                } catch (Throwable inaccessible5) {
                    ResultKt.createFailure(inaccessible5);
                }
                return;
            }
        }
    }
}
