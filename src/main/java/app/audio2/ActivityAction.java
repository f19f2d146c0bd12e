/*
 * Builds a no-argument callback bound to one Media3PlayerActivity and an index fixed at
 * construction. Index 0 finishes the activity. Any other index sends a toggleZoom command with an
 * empty argument map through Media3Channel, then sets the activity's zoomToggled state to true.
 * Each call returns Unit.
 */
package app.audio2;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import org.moonfin.nativevideo.Media3PlayerActivity;

public final class ActivityAction implements Function0<Unit> {
    public final int actionIndex;
    public final Media3PlayerActivity activity;

    public ActivityAction(Media3PlayerActivity media3PlayerActivity, int actionIndex) {
        this.actionIndex = actionIndex;
        this.activity = media3PlayerActivity;
    }

    @Override
    public final Unit invoke() {
        final int index = this.actionIndex;
        final Media3PlayerActivity activity = this.activity;
        Unit unit = Unit.INSTANCE;
        switch (index) {
            case 0:
                activity.finish();
                return unit;
            default:
                Media3Channel.sendCommand("toggleZoom", MapsKt.emptyMap());
                activity.zoomToggled.setValue(Boolean.TRUE);
                return unit;
        }
    }
}
