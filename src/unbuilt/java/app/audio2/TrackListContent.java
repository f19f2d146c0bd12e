/*
 * Two-argument callback whose behaviour is fixed by the constructor that built it. Kind 0 forwards
 * a track list and two callbacks to PlayerUiHelpers.drawTrackList. Kind 1 emits a column with an
 * optional open button and one button per TrackOption. Kind 2 turns a desired drag delta into a
 * call on the scroll state and adds the returned amount to a running total. The three Object
 * fields hold different types per kind, and invoke casts them back.
 */
package app.audio2;

import b0.c2_2;
import b0.e2_2;

import java.util.List;

public final class TrackListContent implements jf.e_2 {
    /**
     * Holds a List for kinds 0 and 1 and a kf.u_2 for kind 2. If kind and contents do not match,
     * the cast in invoke fails.
     */
    public final Object items;
    public final Object callback;
    public final Object onCommand;
    public final int kind;

    public TrackListContent(List audioTracks, jf.a_2 onOpen, jf.c_2 onCommand, int i) {
        kind = 0;
        this.items = audioTracks;
        this.callback = onOpen;
        this.onCommand = onCommand;
    }

    /**
     * Kinds 0 and 1 take the same three values; only the parameter order decides which kind is
     * built.
     */
    public TrackListContent(jf.a_2 onOpen, List audioTracks, jf.c_2 onCommand) {
        kind = 1;
        this.callback = onOpen;
        this.items = audioTracks;
        this.onCommand = onCommand;
    }

    public TrackListContent(kf.u_2 prevDrag, e2_2 flingDecay, c2_2 scrollState) {
        kind = 2;
        this.items = prevDrag;
        this.callback = flingDecay;
        this.onCommand = scrollState;
    }



    @Override
    public Object invoke(Object item, Object index) {



        // kind is final and the constructors set it only to 0, 1 or 2, so default handles kind 2.
        return switch (kind) {
            case 0 -> {
                var tracks = (List) items;
                var onOpen = (jf.a_2) callback;
                var onCommand = (jf.c_2) this.onCommand;
                s0.p_2 $composer = (s0.p_2) item;
                ((Integer) index).getClass();
                // index is only cast and null-checked, and the helper always gets s0.q_2.z(49).
                PlayerUiHelpers.drawTrackList(tracks, onOpen, onCommand, $composer, s0.q_2.z(49));
                yield ue.x_2.a;
            }
            case 1 -> {
                var onShow = (jf.a_2) callback;
                var textTracks = (List<TrackOption>) items;
                var onCommand = (jf.c_2) this.onCommand;

                var $this$Column = (s0.p_2) item;
                int $changed = (Integer) index;

                if ($this$Column.S($changed & 1, ($changed & 3) != 2)) {
                    e0.s_2 columnScopeInstance = e0.n0.a;
                    g1.m_2 modifier = a0.s_2.m(e0.n0.e(columnScopeInstance, Float.NaN, 320), a0.s_2.j($this$Column));
                    e0.l arrangement = e0.d_2.a;
                    e0.o_2 middle$iv = e0.m_2.a(g1.b_2.F, $this$Column, 0);
                    int f = Long.hashCode($this$Column.T);
                    s0.h1_2 l = $this$Column.l();
                    g1.m_2 g = vg.d_2.y(modifier, $this$Column);
                    f2.g_2.e.getClass();
                    f2.y_2 ex = f2.f_2.b;
                    $this$Column.e0();
                    if ($this$Column.S) {
                        $this$Column.k(ex);
                    } else {
                        $this$Column.o0();
                    }
                    s0.q_2.x(middle$iv, f2.f_2.e, $this$Column);
                    s0.q_2.x(l, f2.f_2.d, $this$Column);
                    s0.q_2.p($this$Column, f, f2.f_2.f);
                    s0.q_2.t($this$Column, f2.f_2.g);
                    s0.q_2.x(g, f2.f_2.c, $this$Column);

                    // Without onShow no open button is emitted, and a0 gets a different key.
                    if (onShow != null) {
                        $this$Column.a0(418862988);
                        p0.t0_2.d(onShow, e0.a0_2.g(columnScopeInstance, 0.0F, 0.0F, 0.0F, 8, 7), false, null, null, null, null, PlayerUiHelpers.openButtonLabel,
                                $this$Column, 805306416, 508);
                    } else {
                        $this$Column.a0(370909615);
                    }
                    $this$Column.p(false);

                    $this$Column.a0(844807216);
                    // One button per track, in list order. An empty list emits none, and a null
                    // list throws in the loop.
                    for (TrackOption track : textTracks) {
                        // Each action captures onCommand and the track. It is rebuilt when f
                        // returns true for either or the read value equals s0.l.a.
                        boolean invalid = $this$Column.f(onCommand) | $this$Column.f(track);
                        Object action = $this$Column.P();
                        if (invalid || action == s0.l.a) {
                            action = new a0.t_2(onCommand, track, 13);
                            $this$Column.l0(action);
                        }
                        // A selected track passes n1.q_2.c to a0.s_2.a. Any other track passes
                        // n1.q_2.b of that value with 0.35F.
                        p0.t0_2.d((jf.a_2) action, e0.a0_2.g(e0.n0.a, 0.0F, 0.0F, 0.0F, 8, 7), false, null, null,
                                a0.s_2.a(track.selected ? n1.q_2.c : n1.q_2.b(n1.q_2.c, 0.35F), 1), null,
                                a1.o_2.c(-409735745, new eg.b_2(track, 4), $this$Column), $this$Column, 805306416, 444);
                    }
                    $this$Column.p(false);
                    $this$Column.p(true);
                } else {
                    $this$Column.V();
                }
                yield ue.x_2.a;
            }
            default -> {
                var accDelta = (kf.u_2) this.items;
                var fromPrevDrag = (e2_2) this.callback;
                var scrollState = (c2_2) this.onCommand;
                // item and index must both be non-null Floats; only item's value is used.
                float desiredDelta$iv = (Float) item;
                ((Float) index).getClass();

                // The running total in accDelta.u is subtracted first. Each call therefore passes
                // on only the difference between its desired delta and what earlier calls added.
                long consumed = fromPrevDrag.h(fromPrevDrag.d(desiredDelta$iv - accDelta.u));
                e2_2 scrollLogic = scrollState.a;
                float invoke = fromPrevDrag.d(fromPrevDrag.g(scrollLogic.c(scrollLogic.k, consumed, 1)));
                // The total grows by the result after g and d, not by the desired delta.
                accDelta.u += invoke;

                yield ue.x_2.a;
            }
        };


    }
}
