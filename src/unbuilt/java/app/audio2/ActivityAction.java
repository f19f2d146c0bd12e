package app.audio2;

import org.moonfin.nativevideo.Media3PlayerActivity;

/**
 * Index 0 finishes the activity. Any other index sends toggleZoom and sets zoomToggled to true.
 */
public final class ActivityAction implements jf.a_2 {
    public final int actionIndex;
    public final Media3PlayerActivity activity;

    public ActivityAction(Media3PlayerActivity media3PlayerActivity, int i) {
        this.actionIndex = i;
        this.activity = media3PlayerActivity;
    }

    @Override // jf.a_2
    public final Object b() {
        final int index = this.actionIndex;
        final Media3PlayerActivity activity = this.activity;
        ue.x_2 unit = ue.x_2.a;
        switch (index) {
            case 0:
                int i = Media3PlayerActivity.stability;
                activity.finish();
                return unit;
            default:
                int i2 = Media3PlayerActivity.stability;
                Media3PlayerActivity.sendEvent("toggleZoom", ve.t_2.u);
                activity.zoomToggled.setValue(Boolean.TRUE);
                return unit;
        }
    }
}
