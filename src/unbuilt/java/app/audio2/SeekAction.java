package app.audio2;

import org.moonfin.nativevideo.Media3PlayerActivity;

import s0.l2_2;

/**
 * Both states are read when the action runs, so the current skip settings apply. Index 0 seeks
 * back by skipBackMs; a skipBackMs of 10000 gives an offset of -10000. Any other index seeks
 * forward by skipForwardMs.
 */
public final class SeekAction implements jf.a_2 {
    public final int actionIndex;
    public final s0.t0_2 playerState;
    public final s0.t0_2 seekState;

    public SeekAction(Media3PlayerActivity media3PlayerActivity, s0.t0_2 playerState, s0.t0_2 seekState, int i) {
        this.actionIndex = i;
        this.playerState = playerState;
        this.seekState = seekState;
    }

    @Override // jf.a_2
    public final Object b() {
        final int index = this.actionIndex;
        final l2_2 playerState = this.playerState;
        final l2_2 seekState = this.seekState;
        ue.x_2 unit = ue.x_2.a;
        switch (index) {
            case 0:
                int i = Media3PlayerActivity.stability;
                long j = -(long) ((Media3UiMetadataState) seekState.getValue()).skipBackMs;
                Media3PlayerActivity.seekBy((Media3UiState) playerState.getValue(), j);
                return unit;
            default:
                int i2 = Media3PlayerActivity.stability;
                Media3PlayerActivity.seekBy((Media3UiState) playerState.getValue(), ((Media3UiMetadataState) seekState.getValue()).skipForwardMs);
                return unit;
        }
    }
}
