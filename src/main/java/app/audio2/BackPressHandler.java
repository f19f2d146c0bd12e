package app.audio2;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.moonfin.nativevideo.Media3PlayerActivity;

/**
 * Back-press handling for the player. The constructor's state order matches the order in which
 * overlays are closed.
 */
public final class BackPressHandler implements Function0<Unit> {

    public final Media3PlayerActivity activity;
    public final MutableState settingsVisible;
    public final MutableState audioMenuVisible;
    public final MutableState subtitleMenuVisible;
    public final MutableState speedMenuVisible;
    public final MutableState bitrateMenuVisible;
    public final MutableState chapterMenuVisible;
    public final MutableState infoVisible;
    public final MutableState episodeListVisible;

    public BackPressHandler(Media3PlayerActivity activity, MutableState settingsVisible, MutableState audioMenuVisible, MutableState subtitleMenuVisible, MutableState speedMenuVisible, MutableState bitrateMenuVisible, MutableState chapterMenuVisible, MutableState infoVisible, MutableState episodeListVisible) {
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
    public final Unit invoke() {
        MutableState mutableState = this.settingsVisible;
        if (!((Boolean) mutableState.getValue()).booleanValue()) {
            MutableState mutableState2 = this.audioMenuVisible;
            if (!((Boolean) mutableState2.getValue()).booleanValue()) {
                MutableState mutableState3 = this.subtitleMenuVisible;
                if (!((Boolean) mutableState3.getValue()).booleanValue()) {
                    MutableState mutableState4 = this.speedMenuVisible;
                    if (!((Boolean) mutableState4.getValue()).booleanValue()) {
                        MutableState mutableState5 = this.bitrateMenuVisible;
                        if (!((Boolean) mutableState5.getValue()).booleanValue()) {
                            MutableState mutableState6 = this.chapterMenuVisible;
                            if (!((Boolean) mutableState6.getValue()).booleanValue()) {
                                MutableState mutableState7 = this.infoVisible;
                                if (!((Boolean) mutableState7.getValue()).booleanValue()) {
                                    MutableState mutableState8 = this.episodeListVisible;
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
