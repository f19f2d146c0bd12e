package app.ui;

import app.media.glue.DispatchRunnable;

import java.util.LinkedHashMap;
import java.util.Map;

import org.moonfin.androidtv.MainActivity;

/**
 * A gamepad button event for Dart's gamepad event channel (DispatchRunnable mode 16): the
 * gamepad's fields (extras) with the button's label and whether it is pressed. Run on the UI
 * thread.
 */
public final class LabelEventTask implements Runnable {
    public final MainActivity activity;
    public final String label;
    public final boolean pressed;
    public final Map extras;

    public LabelEventTask(MainActivity activity, String label, boolean pressed, Map extras) {
        this.activity = activity;
        this.label = label;
        this.pressed = pressed;
        this.extras = extras;
    }

    @Override
    public void run() {
        LinkedHashMap event = new LinkedHashMap(this.extras);
        event.put("type", "button");
        event.put("key", this.label);
        event.put("pressed", this.pressed);
        new DispatchRunnable(this.activity, event, 16).run();
    }
}
