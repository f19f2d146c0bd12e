/*
 * One class serves several selection menus, and kind chooses which one. invoke turns the selected
 * int into a Media3Channel command. Every branch then sets the activity's busy state to true and
 * the passed-in state to false, in that order.
 */
package app.audio2;

import androidx.compose.runtime.MutableState;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import org.moonfin.nativevideo.Media3PlayerActivity;

public final class PlayerCommandHandler implements Function1<Integer, Unit> {

    /**
     * Kind 0 sets the audio track, 1 the subtitle track, 2 seeks, and 3 sets the bitrate. Any
     * other value sets the speed.
     */
    public final int kind;
    public final Media3PlayerActivity activity;
    public final MutableState loading;

    public PlayerCommandHandler(Media3PlayerActivity activity, MutableState mutableState, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.loading = mutableState;
    }

    @Override
    public final Unit invoke(Integer p1) {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.loading;
        Media3PlayerActivity media3PlayerActivity = this.activity;
        int value = p1.intValue();
        switch (this.kind) {
            case 0: {
                Media3Channel.sendCommand("setAudioTrack", MapsKt.mapOf(new Pair("index", Integer.valueOf(value))));
                media3PlayerActivity.busy.setValue(Boolean.TRUE);
                mutableState.setValue(Boolean.FALSE);
                break;
            }
            case 1: {
                Media3Channel.sendCommand("setSubtitleTrack", MapsKt.mapOf(new Pair("index", Integer.valueOf(value))));
                media3PlayerActivity.busy.setValue(Boolean.TRUE);
                mutableState.setValue(Boolean.FALSE);
                break;
            }
            case 2: {
                // The int is widened to long milliseconds, so the furthest reachable seek is
                // 2147483647 ms, about 24.8 days.
                Long positionMs = (long) value;
                Media3Channel.sendCommand("seek", MapsKt.mapOf(new Pair("positionMs", positionMs)));
                media3PlayerActivity.busy.setValue(Boolean.TRUE);
                mutableState.setValue(Boolean.FALSE);
                break;
            }
            case 3: {
                // Any negative value is folded to -1. For example, -5 becomes -1 and is sent as a
                // null bitrateMbps, while 8 is sent as 8.
                if (value < 0) {
                    value = -1;
                }
                if (value == -1) {
                    Media3Channel.sendCommand("setBitrate", MapsKt.mapOf(new Pair("bitrateMbps", null)));
                } else {
                    Media3Channel.sendCommand("setBitrate", MapsKt.mapOf(new Pair("bitrateMbps", Integer.valueOf(value))));
                }
                media3PlayerActivity.busy.setValue(Boolean.TRUE);
                mutableState.setValue(Boolean.FALSE);
                break;
            }
            default: {
                // The value is read as hundredths of normal speed. For example, 150 gives 1.5f and
                // 100 gives 1.0f.
                Float speed = value / 100.0f;
                Media3Channel.sendCommand("setSpeed", MapsKt.mapOf(new Pair("speed", speed)));
                media3PlayerActivity.busy.setValue(Boolean.TRUE);
                mutableState.setValue(Boolean.FALSE);
                break;
            }
        }
        return unit;
    }
}
