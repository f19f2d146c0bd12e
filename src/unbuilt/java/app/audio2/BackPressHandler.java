package app.audio2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.moonfin.nativevideo.Media3PlayerActivity;

/**
 * Back-press handling for the player. The constructor's state order matches the order in which
 * overlays are closed.
 */
public final class BackPressHandler implements Function0 {

    public final Media3PlayerActivity activity;
    public final s0.t0_2 settingsVisible;
    public final s0.t0_2 audioMenuVisible;
    public final s0.t0_2 subtitleMenuVisible;
    public final s0.t0_2 speedMenuVisible;
    public final s0.t0_2 bitrateMenuVisible;
    public final s0.t0_2 chapterMenuVisible;
    public final s0.t0_2 infoVisible;
    public final s0.t0_2 episodeListVisible;

    public BackPressHandler(Media3PlayerActivity activity, s0.t0_2 settingsVisible, s0.t0_2 audioMenuVisible, s0.t0_2 subtitleMenuVisible, s0.t0_2 speedMenuVisible, s0.t0_2 bitrateMenuVisible, s0.t0_2 chapterMenuVisible, s0.t0_2 infoVisible, s0.t0_2 episodeListVisible) {
        this.activity = activity;
        this.settingsVisible = settingsVisible;
        this.audioMenuVisible = audioMenuVisible;
        this.subtitleMenuVisible = subtitleMenuVisible;
        this.speedMenuVisible = speedMenuVisible;
        this.bitrateMenuVisible = bitrateMenuVisible;
        this.chapterMenuVisible = chapterMenuVisible;
        this.infoVisible = infoVisible;
        this.episodeListVisible = episodeListVisible;
    }

    // Closes the first open overlay, or finishes the activity when none is open.
    @Override
    public final Object invoke() {
        int i = Media3PlayerActivity.FLAGS;
        s0.t0_2 mutableState = this.settingsVisible;
        if (!((Boolean) mutableState.getValue()).booleanValue()) {
            s0.t0_2 mutableState2 = this.audioMenuVisible;
            if (!((Boolean) mutableState2.getValue()).booleanValue()) {
                s0.t0_2 mutableState3 = this.subtitleMenuVisible;
                if (!((Boolean) mutableState3.getValue()).booleanValue()) {
                    s0.t0_2 mutableState4 = this.speedMenuVisible;
                    if (!((Boolean) mutableState4.getValue()).booleanValue()) {
                        s0.t0_2 mutableState5 = this.bitrateMenuVisible;
                        if (!((Boolean) mutableState5.getValue()).booleanValue()) {
                            s0.t0_2 mutableState6 = this.chapterMenuVisible;
                            if (!((Boolean) mutableState6.getValue()).booleanValue()) {
                                s0.t0_2 mutableState7 = this.infoVisible;
                                if (!((Boolean) mutableState7.getValue()).booleanValue()) {
                                    s0.t0_2 mutableState8 = this.episodeListVisible;
                                    if (((Boolean) mutableState8.getValue()).booleanValue()) {
                                        mutableState8.setValue(Boolean.FALSE);
                                    } else {
                                        // Reached only when all eight states are false. Only then
                                        // does back leave the activity.
                                        this.activity.finish();
                                    }
                                } else {
                                    mutableState7.setValue(Boolean.FALSE);
                                }
                            } else {
                                mutableState6.setValue(Boolean.FALSE);
                            }
                        } else {
                            mutableState5.setValue(Boolean.FALSE);
                        }
                    } else {
                        mutableState4.setValue(Boolean.FALSE);
                    }
                } else {
                    mutableState3.setValue(Boolean.FALSE);
                }
            } else {
                mutableState2.setValue(Boolean.FALSE);
            }
        } else {
            mutableState.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
