/*
 * Builds a no-argument callback that seeks the player held in playerState by an interval read from
 * seekState. Index 0 seeks back by skipBackMs, negated into a negative offset, and any other index
 * seeks forward by skipForwardMs. Both states are read on each call, so the current intervals and
 * player state apply.
 */
package app.audio2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.moonfin.nativevideo.Media3PlayerActivity;

public final class SeekAction implements Function0<Unit> {
    public final int actionIndex;
    public final MutableState playerState;
    public final MutableState seekState;

    public SeekAction(Media3PlayerActivity media3PlayerActivity, MutableState playerState, MutableState seekState, int actionIndex) {
        this.actionIndex = actionIndex;
        this.playerState = playerState;
        this.seekState = seekState;
    }

    @Override
    public final Unit invoke() {
        final int index = this.actionIndex;
        final State playerState = this.playerState;
        final State seekState = this.seekState;
        Unit unit = Unit.INSTANCE;
        switch (index) {
            case 0:
                // The interval is widened to long before negation, so 10000 becomes -10000.
                long j = -(long) ((Media3UiMetadataState) seekState.getValue()).skipBackMs;
                Media3PlayerActivity.seekBy((Media3UiState) playerState.getValue(), j);
                return unit;
            default:
                Media3PlayerActivity.seekBy((Media3UiState) playerState.getValue(), ((Media3UiMetadataState) seekState.getValue()).skipForwardMs);
                return unit;
        }
    }
}
