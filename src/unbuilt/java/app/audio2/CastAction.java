package app.audio2;

/**
 * Any action value other than 0, 1 or 2 sends castStop.
 */
public final class CastAction implements jf.a_2 {
    public final jf.c_2 onCommand;
    public final jf.a_2 onStop;
    public final int action;

    public CastAction(jf.c_2 onCommand, jf.a_2 onStop, int action) {
        this.onCommand = onCommand;
        this.onStop = onStop;
        this.action = action;
    }

    @Override
    public Object b() {
        // onStop runs after every command, not only after castStop.
        switch (action) {
            case 0:
                this.onCommand.a("castPlay");
                this.onStop.b();
                break;
            case 1:
                this.onCommand.a("castPause");
                this.onStop.b();
                break;
            case 2:
                this.onCommand.a("castSyncPosition");
                this.onStop.b();
                break;
            default:
                this.onCommand.a("castStop");
                this.onStop.b();
                break;
        }
        return ue.x_2.a;
    }
}
