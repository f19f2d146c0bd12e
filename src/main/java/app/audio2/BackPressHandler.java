/*
 * Handles a back press as a no-argument Kotlin function over eight shared Compose visibility
 * states. invoke checks them in a fixed priority order, sets only the first true one to false, and
 * finishes the activity when all eight are false. Each press therefore closes at most one overlay.
 * The MutableState holders are shared with whoever built this handler, so their readers see each
 * change.
 */
package app.audio2;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.moonfin.nativevideo.Media3PlayerActivity;

public final class BackPressHandler implements Function0<Unit> {

    public final Media3PlayerActivity activity;
    /**
     * Each visibility field must hold a non-null Boolean, because invoke casts and unboxes every
     * value it reads.
     */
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
        // The order of checks is settings, audio, subtitle, speed, bitrate, chapter, info, then
        // episode list. For example, with the audio and speed menus both open, the first press
        // closes audio, the second closes speed, and the third finishes the activity.
        if (!((Boolean) settingsVisible.getValue()).booleanValue()) {
            if (!((Boolean) audioMenuVisible.getValue()).booleanValue()) {
                if (!((Boolean) subtitleMenuVisible.getValue()).booleanValue()) {
                    if (!((Boolean) speedMenuVisible.getValue()).booleanValue()) {
                        if (!((Boolean) bitrateMenuVisible.getValue()).booleanValue()) {
                            if (!((Boolean) chapterMenuVisible.getValue()).booleanValue()) {
                                if (!((Boolean) infoVisible.getValue()).booleanValue()) {
                                    // Unlike the checks above it, this test is not negated, so its
                                    // true branch hides the episode list as the last overlay.
                                    if (((Boolean) episodeListVisible.getValue()).booleanValue()) {
                                        episodeListVisible.setValue(Boolean.FALSE);
                                    } else {
                                        // The activity is finished only when every one of the
                                        // eight states read false.
                                        this.activity.finish();
                                    }
                                } else {
                                    infoVisible.setValue(Boolean.FALSE);
                                }
                            } else {
                                chapterMenuVisible.setValue(Boolean.FALSE);
                            }
                        } else {
                            bitrateMenuVisible.setValue(Boolean.FALSE);
                        }
                    } else {
                        speedMenuVisible.setValue(Boolean.FALSE);
                    }
                } else {
                    subtitleMenuVisible.setValue(Boolean.FALSE);
                }
            } else {
                audioMenuVisible.setValue(Boolean.FALSE);
            }
        } else {
            settingsVisible.setValue(Boolean.FALSE);
        }
        // Unit is returned only to satisfy the Function0 contract.
        return Unit.INSTANCE;
    }
}
