/*
 * Zero-argument callback that passes one fixed cast command name to onCommand, chosen by action,
 * and then calls onStop. OverlayContent creates one per cast button, with action 0 to 3.
 */
package app.audio2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CastAction implements Function0<Unit> {
    public final Function1 onCommand;
    public final Function0 onStop;
    public final int action;

    public CastAction(Function1 onCommand, Function0 onStop, int action) {
        this.onCommand = onCommand;
        this.onStop = onStop;
        this.action = action;
    }

    @Override
    public Unit invoke() {
        // Actions 0, 1 and 2 send castPlay, castPause and castSyncPosition. Every other value, 3
        // included, sends castStop. In all four branches onStop runs after the command.
        switch (action) {
            case 0:
                this.onCommand.invoke("castPlay");
                this.onStop.invoke();
                break;
            case 1:
                this.onCommand.invoke("castPause");
                this.onStop.invoke();
                break;
            case 2:
                this.onCommand.invoke("castSyncPosition");
                this.onStop.invoke();
                break;
            default:
                this.onCommand.invoke("castStop");
                this.onStop.invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
