/*
 * Emits a column of cast controls from playerState and the stored callbacks. It holds an optional
 * status line, an optional volume label and slider, then four buttons whose actions are CastAction
 * objects with actions 0 to 3. Each callback object handed to a control is read back through P and
 * kept as is. It is rebuilt and passed to l0 when an f check on a captured value returns true or
 * the read value equals s0.l.a. If S returns false, only V is called.
 */
package app.audio2;

import p0.e2_2;
import p0.f2_2;
import p0.g2_2;
import p0.w1_2;

import s0.l2_2;

public final class OverlayContent implements jf.e_2 {
    public final Media3UiMetadataState playerState;
    public final s0.t0_2 volumeState;
    public final jf.c_2 onVolumeChange;
    public final jf.c_2 onCastCommand;
    public final jf.a_2 onCastStop;

    public OverlayContent(Media3UiMetadataState playerState, s0.t0_2 volumeState, jf.c_2 onVolumeChange, jf.c_2 onCastCommand, jf.a_2 onCastStop) {
        this.playerState = playerState;
        this.volumeState = volumeState;
        this.onVolumeChange = onVolumeChange;
        this.onCastCommand = onCastCommand;
        this.onCastStop = onCastStop;
    }

    @Override
    public Object invoke(Object comp, Object changed) {
        s0.p_2 $this$Column = (s0.p_2) comp;
        int $changed = (Integer) changed;
        // S receives bit 0 of changed and whether its low two bits differ from 2.
        if ($this$Column.S($changed & 1, ($changed & 3) != 2)) {
            e0.s_2 columnScopeInstance = e0.n0.a;
            g1.m_2 modifier$iv = a0.s_2.m(e0.n0.e(columnScopeInstance, Float.NaN, 360), a0.s_2.j($this$Column));
            e0.l arrangement = e0.d_2.a;
            e0.o_2 middle$iv = e0.m_2.a(g1.b_2.F, $this$Column, 0);
            int bp$iv = Long.hashCode($this$Column.T);
            s0.h1_2 flags$iv = $this$Column.l();
            g1.m_2 toSet$iv = vg.d_2.y(modifier$iv, $this$Column);
            f2.g_2.e.getClass();
            f2.y_2 applier = f2.f_2.b;
            $this$Column.e0();
            // This S is the boolean field, not the method called above. It picks between passing
            // the applier to k and calling o0.
            if ($this$Column.S) {
                $this$Column.k(applier);
            } else {
                $this$Column.o0();
            }
            s0.q_2.x(middle$iv, f2.f_2.e, $this$Column);
            s0.q_2.x(flags$iv, f2.f_2.d, $this$Column);
            s0.q_2.p($this$Column, bp$iv, f2.f_2.f);
            s0.q_2.t($this$Column, f2.f_2.g);
            s0.q_2.x(toSet$iv, f2.f_2.c, $this$Column);
            Media3UiMetadataState playerState = this.playerState;
            boolean statusBlank = tf.p_2.q0(playerState.statusText);
            g1.j_2 modifierCompanion = g1.j_2.a;
            // The text is shown only when tf.p_2.q0 returns false for statusText. Either branch
            // calls a0 with its own key, and the p(false) below follows both.
            if (!statusBlank) {
                $this$Column.a0(1863089010);
                String statusText = playerState.statusText;
                p2.h0_2 textStyle = ((f2_2) $this$Column.j(g2_2.a)).l;
                long textColor = n1.q_2.b(n1.q_2.c, 0.72F);
                e2_2.a(statusText, e0.a0_2.g(modifierCompanion, 0.0F, 0.0F, 0.0F, 12, 7), textColor, 0L, 0L, null, 0L, 0, false, 0, 0, textStyle, $this$Column, 432, 0,
                        131064);
            } else {
                $this$Column.a0(1805770196);
            }

            $this$Column.p(false);
            Float volume = playerState.volume;
            s0.e_2 empty = s0.l.a;
            // A null playerState.volume hides both the label and the slider. When they are shown,
            // their values come from volumeState, not from that field.
            if (volume != null) {
                $this$Column.a0(1863459553);
                l2_2 volumeState = this.volumeState;
                // The number is the volumeState value times 100, truncated toward zero by the int
                // cast, so 0.456F gives 45.
                e2_2.a(h1.q_2.i((int) (((Number) volumeState.getValue()).floatValue() * 100.0F), "Volume ", "%"), null, 0L, 0L,
                        0L, null, 0L, 0, false, 0, 0, ((f2_2) $this$Column.j(g2_2.a)).l, $this$Column, 0, 0, 131070);
                float k = ((Number) volumeState.getValue()).floatValue();
                qf.a_2 range = new qf.a_2(0.0F, 1.0F);
                g1.m_2 compound$iv = e0.a0_2.g(modifierCompanion, 0.0F, 0.0F, 0.0F, 10, 7);
                boolean stateChanged = $this$Column.f(volumeState);
                jf.c_2 onVolumeChange = this.onVolumeChange;
                boolean invalid = stateChanged | $this$Column.f(onVolumeChange);
                Object value$iv = $this$Column.P();
                // The a0.a_2 object captures onVolumeChange and volumeState, the same two values
                // checked with f.
                if (invalid || value$iv == empty) {
                    value$iv = new a0.a_2(onVolumeChange, volumeState, 26);
                    $this$Column.l0(value$iv);
                }
                w1_2.b(k, (jf.c_2) value$iv, compound$iv, false, range, null, null, null, $this$Column, 384, 488);
            } else {
                $this$Column.a0(1805770196);
            }

            $this$Column.p(false);
            // The four CastAction objects capture only onCastCommand and onCastStop, so each
            // button repeats the same two f checks before its own P read.
            jf.c_2 onCastCommand = this.onCastCommand;
            boolean commandChanged = $this$Column.f(onCastCommand);
            jf.a_2 onCastStop = this.onCastStop;
            boolean invalid = commandChanged | $this$Column.f(onCastStop);
            Object value$iv2 = $this$Column.P();
            if (invalid || value$iv2 == empty) {
                // Action 0 makes CastAction send castPlay.
                value$iv2 = new CastAction(onCastCommand, onCastStop, 0);
                $this$Column.l0(value$iv2);
            }
            jf.a_2 playAction = (jf.a_2) value$iv2;
            // Used as the last padding argument for the first three buttons only.
            float spacing = 8;
            p0.t0_2.d(playAction, e0.a0_2.g(columnScopeInstance, 0.0F, 0.0F, 0.0F, spacing, 7), false, null, null, null, null, PlayerUiHelpers.castPlayLabel, $this$Column, 805306416,
                    508);
            boolean invalid1 = $this$Column.f(onCastCommand) | $this$Column.f(onCastStop);
            Object value$iv3 = $this$Column.P();
            if (invalid1 || value$iv3 == empty) {
                value$iv3 = new CastAction(onCastCommand, onCastStop, 1);
                $this$Column.l0(value$iv3);
            }
            p0.t0_2.d((jf.a_2) value$iv3, e0.a0_2.g(columnScopeInstance, 0.0F, 0.0F, 0.0F, spacing, 7), false, null, null, null, null, PlayerUiHelpers.castPauseLabel, $this$Column,
                    805306416, 508);
            boolean invalid2 = $this$Column.f(onCastCommand) | $this$Column.f(onCastStop);
            Object value$iv4 = $this$Column.P();
            if (invalid2 || value$iv4 == empty) {
                value$iv4 = new CastAction(onCastCommand, onCastStop, 2);
                $this$Column.l0(value$iv4);
            }
            p0.t0_2.d((jf.a_2) value$iv4, e0.a0_2.g(columnScopeInstance, 0.0F, 0.0F, 0.0F, spacing, 7), false, null, null, null, null, PlayerUiHelpers.castSyncPositionLabel, $this$Column,
                    805306416, 508);
            boolean invalid3 = $this$Column.f(onCastCommand) | $this$Column.f(onCastStop);
            Object value$iv5 = $this$Column.P();
            if (invalid3 || value$iv5 == empty) {
                value$iv5 = new CastAction(onCastCommand, onCastStop, 3);
                $this$Column.l0(value$iv5);
            }
            // The stop button, action 3, gets columnScopeInstance itself rather than the padded
            // modifier the other three use.
            p0.t0_2.d((jf.a_2) value$iv5, columnScopeInstance, false, null, null, null, null, PlayerUiHelpers.castStopLabel, $this$Column, 805306416, 508);
            $this$Column.p(true);
        } else {
            // With S false, no callback objects are read or built.
            $this$Column.V();
        }
        return ue.x_2.a;
    }
}
