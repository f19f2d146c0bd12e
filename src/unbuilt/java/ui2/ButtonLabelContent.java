/*
 * A single Function3 serves as twenty lambdas, with the kind fixed at construction choosing the
 * body. Kinds 0 and 1 are layout measure functions. They measure the child with constraints
 * adjusted by twice a padding, report a size shrunk by that amount on one axis, and leave
 * placement to an IndexedAction that offsets the child by one padding. Every other kind emits a
 * single fixed text label inside a button's content scope, and skips the work when the composer
 * reports nothing changed.
 */
package ui2;

import d2.i0_2;
import d2.l0_2;
import d2.t0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import p0.e2_2;

import s0.p_2;

import ve.t_2;

public final class ButtonLabelContent implements Function3 {
    /**
     * Values outside 0 to 19, negative ones included, fall to the default branch and draw "Pause".
     */
    public final int kind;

    public ButtonLabelContent(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (kind) {
            case 0:
                // For kinds 0 and 1 the arguments are the measure scope, the child measurable and
                // its constraints; an argument of the wrong type fails with ClassCastException.
                l0_2 measureScope = (l0_2) obj;
                i0_2 measurable = (i0_2) obj2;
                a3.a_2 constraints = (a3.a_2) obj3;
                // Converts smallPadding, which is 10, to whole pixels through the measure scope;
                // px then serves as both the size reduction and the placement offset.
                int px = measureScope.W(ButtonStyles.smallPadding);
                long value = constraints.a;
                int doublePx = px * 2;
                // The child is measured with the incoming constraints passed through a3.b_2.h,
                // with doublePx in the first adjustment slot and 0 in the second.
                t0_2 placeable = measurable.u(a3.b_2.h(value, doublePx, 0));
                int height = placeable.v_3;
                // The reported width drops by doublePx while the height is kept. Example: with px
                // 10, a 120-wide placeable reports 100 wide, and IndexedAction mode 1 passes
                // offset (-10, 0) to s0_2.i.
                return measureScope.v(placeable.u - doublePx, height, t_2.u, new IndexedAction(placeable, px, 1));
            case 1:
                l0_2 measureScope2 = (l0_2) obj;
                i0_2 measurable2 = (i0_2) obj2;
                a3.a_2 constraints2 = (a3.a_2) obj3;
                // Mirrors kind 0 on the other axis, using largePadding, which equals smallPadding.
                int px2 = measureScope2.W(ButtonStyles.largePadding);
                long value2 = constraints2.a;
                int doublePx2 = px2 * 2;
                // Here 0 fills the first adjustment slot and doublePx2 the second, the reverse of
                // kind 0.
                t0_2 placeable2 = measurable2.u(a3.b_2.h(value2, 0, doublePx2));
                int width = placeable2.u;
                // The width is kept and the height drops by doublePx2; IndexedAction mode 0 gives
                // offset (0, -px2). Example: with px2 10, a 48-high placeable reports 28 high and
                // passes offset (0, -10).
                return measureScope2.v(width, placeable2.v_3 - doublePx2, t_2.u, new IndexedAction(placeable2, px2, 0));
            case 2:
                // The text kinds receive the button's content scope, the composer and boxed
                // changed flags in that order; a null third argument throws while unboxing.
                e0.l0_2 buttonScope = (e0.l0_2) obj;
                p_2 composer = (p_2) obj2;
                int changed = (Integer) obj3;
                // The receiver must be non-null; the name in the message appears only in the
                // thrown exception.
                Intrinsics.checkNotNullParameter(buttonScope, "$this$OutlinedButton");
                // Bit 0 of changed, and whether (changed & 17) differs from 16, go to the
                // composer; when it returns false, the body is skipped through V and nothing is
                // emitted. This kind writes the branches in the opposite order from the later
                // kinds, but behaves the same.
                if (!composer.S(changed & 1, (changed & 17) != 16)) {
                    composer.V();
                } else {
                    // The label is the only argument that differs among the text kinds; the nulls,
                    // zeros and the trailing 6, 0 and 262142 are passed identically every time.
                    e2_2.a("Back", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                }
                return Unit.INSTANCE;
            case 3:
                e0.l0_2 buttonScope2 = (e0.l0_2) obj;
                p_2 composer2 = (p_2) obj2;
                int changed2 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope2, "$this$OutlinedButton");
                if (composer2.S(changed2 & 1, (changed2 & 17) != 16)) {
                    e2_2.a("Sync Position", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer2, 6, 0, 262142);
                } else {
                    composer2.V();
                }
                return Unit.INSTANCE;
            case 4:
                e0.l0_2 buttonScope3 = (e0.l0_2) obj;
                p_2 composer3 = (p_2) obj2;
                int changed3 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope3, "$this$OutlinedButton");
                if (composer3.S(changed3 & 1, (changed3 & 17) != 16)) {
                    e2_2.a("PiP", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer3, 6, 0, 262142);
                } else {
                    composer3.V();
                }
                return Unit.INSTANCE;
            case 5:
                e0.l0_2 buttonScope4 = (e0.l0_2) obj;
                p_2 composer4 = (p_2) obj2;
                int changed4 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope4, "$this$OutlinedButton");
                if (composer4.S(changed4 & 1, (changed4 & 17) != 16)) {
                    e2_2.a("Stop", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer4, 6, 0, 262142);
                } else {
                    composer4.V();
                }
                return Unit.INSTANCE;
            case 6:
                e0.l0_2 buttonScope5 = (e0.l0_2) obj;
                p_2 composer5 = (p_2) obj2;
                int changed5 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope5, "$this$OutlinedButton");
                if (composer5.S(changed5 & 1, (changed5 & 17) != 16)) {
                    e2_2.a("Speed", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer5, 6, 0, 262142);
                } else {
                    composer5.V();
                }
                return Unit.INSTANCE;
            case 7:
                e0.l0_2 buttonScope6 = (e0.l0_2) obj;
                p_2 composer6 = (p_2) obj2;
                int changed6 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope6, "$this$OutlinedButton");
                if (composer6.S(changed6 & 1, (changed6 & 17) != 16)) {
                    e2_2.a("Audio", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer6, 6, 0, 262142);
                } else {
                    composer6.V();
                }
                return Unit.INSTANCE;
            case 8:
                e0.l0_2 buttonScope7 = (e0.l0_2) obj;
                p_2 composer7 = (p_2) obj2;
                int changed7 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope7, "$this$OutlinedButton");
                if (composer7.S(changed7 & 1, (changed7 & 17) != 16)) {
                    e2_2.a("Subtitles", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer7, 6, 0, 262142);
                } else {
                    composer7.V();
                }
                return Unit.INSTANCE;
            case 9:
                e0.l0_2 buttonScope8 = (e0.l0_2) obj;
                p_2 composer8 = (p_2) obj2;
                int changed8 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope8, "$this$OutlinedButton");
                if (composer8.S(changed8 & 1, (changed8 & 17) != 16)) {
                    e2_2.a("Info", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer8, 6, 0, 262142);
                } else {
                    composer8.V();
                }
                return Unit.INSTANCE;
            case 10:
                e0.l0_2 buttonScope9 = (e0.l0_2) obj;
                p_2 composer9 = (p_2) obj2;
                int changed9 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope9, "$this$OutlinedButton");
                if (composer9.S(changed9 & 1, (changed9 & 17) != 16)) {
                    e2_2.a("Chapters", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer9, 6, 0, 262142);
                } else {
                    composer9.V();
                }
                return Unit.INSTANCE;
            case 11:
                e0.l0_2 buttonScope10 = (e0.l0_2) obj;
                p_2 composer10 = (p_2) obj2;
                int changed10 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope10, "$this$OutlinedButton");
                if (composer10.S(changed10 & 1, (changed10 & 17) != 16)) {
                    e2_2.a("Bitrate", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer10, 6, 0, 262142);
                } else {
                    composer10.V();
                }
                return Unit.INSTANCE;
            case 12:
                e0.l0_2 buttonScope11 = (e0.l0_2) obj;
                p_2 composer11 = (p_2) obj2;
                int changed11 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope11, "$this$OutlinedButton");
                if (composer11.S(changed11 & 1, (changed11 & 17) != 16)) {
                    e2_2.a("Cast & Crew", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer11, 6, 0, 262142);
                } else {
                    composer11.V();
                }
                return Unit.INSTANCE;
            case 13:
                // Kinds 13, 16, 17 and 18 all produce the same "Close" label; they differ from the
                // OutlinedButton kinds only in the receiver name used by the null check.
                e0.l0_2 buttonScope12 = (e0.l0_2) obj;
                p_2 composer12 = (p_2) obj2;
                int changed12 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope12, "$this$TextButton");
                if (composer12.S(changed12 & 1, (changed12 & 17) != 16)) {
                    e2_2.a("Close", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer12, 6, 0, 262142);
                } else {
                    composer12.V();
                }
                return Unit.INSTANCE;
            case 14:
                e0.l0_2 buttonScope13 = (e0.l0_2) obj;
                p_2 composer13 = (p_2) obj2;
                int changed13 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope13, "$this$OutlinedButton");
                if (composer13.S(changed13 & 1, (changed13 & 17) != 16)) {
                    e2_2.a("Cast", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer13, 6, 0, 262142);
                } else {
                    composer13.V();
                }
                return Unit.INSTANCE;
            case 15:
                e0.l0_2 buttonScope14 = (e0.l0_2) obj;
                p_2 composer14 = (p_2) obj2;
                int changed14 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope14, "$this$OutlinedButton");
                if (composer14.S(changed14 & 1, (changed14 & 17) != 16)) {
                    e2_2.a("Off", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer14, 6, 0, 262142);
                } else {
                    composer14.V();
                }
                return Unit.INSTANCE;
            // Identical in effect to kinds 13, 17 and 18.
            case 16:
                e0.l0_2 buttonScope15 = (e0.l0_2) obj;
                p_2 composer15 = (p_2) obj2;
                int changed15 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope15, "$this$TextButton");
                if (composer15.S(changed15 & 1, (changed15 & 17) != 16)) {
                    e2_2.a("Close", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer15, 6, 0, 262142);
                } else {
                    composer15.V();
                }
                return Unit.INSTANCE;
            case 17:
                e0.l0_2 buttonScope16 = (e0.l0_2) obj;
                p_2 composer16 = (p_2) obj2;
                int changed16 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope16, "$this$TextButton");
                if (composer16.S(changed16 & 1, (changed16 & 17) != 16)) {
                    e2_2.a("Close", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer16, 6, 0, 262142);
                } else {
                    composer16.V();
                }
                return Unit.INSTANCE;
            case 18:
                e0.l0_2 buttonScope17 = (e0.l0_2) obj;
                p_2 composer17 = (p_2) obj2;
                int changed17 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope17, "$this$TextButton");
                if (composer17.S(changed17 & 1, (changed17 & 17) != 16)) {
                    e2_2.a("Close", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer17, 6, 0, 262142);
                } else {
                    composer17.V();
                }
                return Unit.INSTANCE;
            case 19:
                e0.l0_2 buttonScope18 = (e0.l0_2) obj;
                p_2 composer18 = (p_2) obj2;
                int changed18 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope18, "$this$OutlinedButton");
                if (composer18.S(changed18 & 1, (changed18 & 17) != 16)) {
                    e2_2.a("Play", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer18, 6, 0, 262142);
                } else {
                    composer18.V();
                }
                return Unit.INSTANCE;
            // Reached for every kind not matched above, so an unexpected kind renders "Pause"
            // rather than failing.
            default:
                e0.l0_2 buttonScope19 = (e0.l0_2) obj;
                p_2 composer19 = (p_2) obj2;
                int changed19 = (Integer) obj3;
                Intrinsics.checkNotNullParameter(buttonScope19, "$this$OutlinedButton");
                if (composer19.S(changed19 & 1, (changed19 & 17) != 16)) {
                    e2_2.a("Pause", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer19, 6, 0, 262142);
                } else {
                    composer19.V();
                }
                return Unit.INSTANCE;
        }
    }
}
