package app.platform;

import app.media.glue.DispatchRunnable;
import app.tasks.GamepadTask;

/**
 * Mutable state for one controller's pad (ControllerHub): its device id, profile, port and key
 * table, the button masks that make up the port's pad mask, and its analog axes. Only device,
 * profileId and port are final; table can be replaced later.
 */
public final class PadState {
    public final int device;
    public final String profileId;
    public final int port;
    public int[] table;
    public int heldButtons;
    public int digitalButtons;
    public int stickButtons;
    public int sentButtons;
    public DispatchRunnable scheduledRunnable;
    public GamepadTask scheduledTask;
    public boolean paused;
    public int stickDpadX;
    public int stickDpadY;
    public int leftStickX;
    public int leftStickY;
    public int rightStickX;
    public int rightStickY;
    public int leftTrigger;
    public int rightTrigger;
    public int hatX;
    public int hatY;
    public boolean analogEnabled;
    public StickSnapMode mode;
    public int leftTriggerButton;
    public int rightTriggerButton;

    public PadState(int device, String profileId, int port, int[] table) {
        // Starting state: positions and counters are zero, nothing is pending, the profile is
        // neither paused by the menu chord nor analog, and snap mode is OFF.
        StickSnapMode mode = StickSnapMode.OFF;
        this.device = device;
        this.profileId = profileId;
        this.port = port;
        this.table = table;
        this.heldButtons = 0;
        this.digitalButtons = 0;
        this.stickButtons = 0;
        this.sentButtons = 0;
        this.scheduledRunnable = null;
        this.scheduledTask = null;
        this.paused = false;
        this.stickDpadX = 0;
        this.stickDpadY = 0;
        this.leftStickX = 0;
        this.leftStickY = 0;
        this.rightStickX = 0;
        this.rightStickY = 0;
        this.leftTrigger = 0;
        this.rightTrigger = 0;
        this.hatX = 0;
        this.hatY = 0;
        this.analogEnabled = false;
        this.mode = mode;
        // The analog triggers start on the L2 and R2 buttons, 12 and 13.
        this.leftTriggerButton = 12;
        this.rightTriggerButton = 13;
    }
}
