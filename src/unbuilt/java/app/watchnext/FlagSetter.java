/*
 * Runnable that sets the shared AtomicBoolean to true when run. Every kind, 0 or otherwise, takes
 * the same action.
 */
package app.watchnext;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagSetter implements Runnable {
    public final int kind;
    public final AtomicBoolean flag;

    public FlagSetter(AtomicBoolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Both branches set the flag, so the kind value never changes the result.
        switch (this.kind) {
            case 0:
                this.flag.set(true);
                return;
            default:
                this.flag.set(true);
                return;
        }
    }
}
