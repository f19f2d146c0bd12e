/*
 * Runs one of two composer-driven branches chosen by the kind passed to its constructor; both read
 * the captured Media3UiMetadataState and return ue.x_2.a. Kind 0 passes a single label ending in "
 * Controls" to e2_2.a. Any other kind opens a container and, section by section and row by row,
 * passes titles, labels and values from streamInfoSections to e2_2.a, or a fixed message when
 * there are no sections. Each branch first asks composer.S whether to proceed and otherwise calls
 * composer.V. Every composer.a0 is closed by composer.p(false) and every composer.e0 by
 * composer.p(true) on the same path.
 */
package app.audio2;

import java.util.Iterator;
import java.util.List;

import p0.e2_2;
import p0.f2_2;
import p0.g2_2;

public final class TrackInfoLambda implements jf.e_2 {
    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        ue.x_2 unit = ue.x_2.a;
        Media3UiMetadataState streamInfo = this.streamInfo;
        // Only 0 selects the first branch; every other kind value, including negative ones, takes
        // the default branch.
        switch (this.kind) {
            case 0: {
                s0.p_2 composer = (s0.p_2) composerObj;
                int changed = (Integer) changedObj;
                // composer.S receives the low bit of changed and whether its two low bits differ
                // from 2: changed 2 gives (0, false), and changed 3 gives (1, true). When it
                // returns false, only composer.V runs.
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    String label = streamInfo.castKindLabel;
                    // When tf.p_2.q0 returns true for the label, the label is dropped and the text
                    // falls back to "Cast Controls"; a label "TV" gives "TV Controls".
                    if (tf.p_2.q0(label)) {
                        label = null;
                    }
                    e2_2.a(
                            label != null ? label + " Controls" : "Cast Controls",
                            null,
                            0L,
                            0L,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            composer,
                            0,
                            0,
                            262142
                    );
                } else {
                    composer.V();
                }
                return unit;
            }
            default: {
                s0.p_2 composer = (s0.p_2) composerObj;
                int changed = (Integer) changedObj;
                if (composer.S(changed & 1, (changed & 3) != 2)) {
                    g1.m_2 modifier = a0.s_2.m(
                            e0.n0.e(e0.n0.a, Float.NaN, 420),
                            a0.s_2.j(composer)
                    );
                    e0.l arrangement = e0.d_2.a;
                    g1.b_2 horizontal = g1.b_2.F;
                    e0.o_2 rowMeasurePolicy = e0.m_2.a(horizontal, composer, 0);
                    // The key hash, the local map and the resolved modifier are captured before
                    // the node is started and are handed to s0.q_2 below, each paired with its own
                    // f2.f_2 member.
                    int compositeKeyHash = Long.hashCode(composer.T);
                    s0.h1_2 currentCompositionLocalMap = composer.l();
                    g1.m_2 modifierResult = vg.d_2.y(modifier, composer);
                    f2.g_2.e.getClass();
                    f2.y_2 nodeFactory = f2.f_2.b;
                    composer.e0();
                    // The boolean field composer.S, not the S method called earlier, decides
                    // between composer.k with the node factory and composer.o0.
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.o0();
                    }
                    // The policy, local map, key hash, f2.f_2.g and modifier are applied in this
                    // order; each row below repeats the same sequence with its own values.
                    s0.q_2.x(
                            rowMeasurePolicy,
                            f2.f_2.e,
                            composer
                    );
                    s0.q_2.x(
                            currentCompositionLocalMap,
                            f2.f_2.d,
                            composer
                    );
                    s0.q_2.p(
                            composer,
                            compositeKeyHash,
                            f2.f_2.f
                    );
                    s0.q_2.t(composer, f2.f_2.g);
                    s0.q_2.x(
                            modifierResult,
                            f2.f_2.c,
                            composer
                    );
                    // An empty list takes its own group key and passes only the fixed message;
                    // otherwise every section is walked under a second key.
                    if (streamInfo.streamInfoSections.isEmpty()) {
                        composer.a0(482836171);
                        e2_2.a(
                                "No stream information available",
                                null,
                                0L,
                                0L,
                                0L,
                                null,
                                0L,
                                0,
                                false,
                                0,
                                0,
                                null,
                                composer,
                                6,
                                0,
                                262142
                        );
                        composer.p(false);
                    } else {
                        composer.a0(482971610);
                        // The list is cast without a check, so an element that is not a
                        // Media3InfoSection throws ClassCastException when the loop reads it.
                        for (Media3InfoSection section : (List<Media3InfoSection>) streamInfo.streamInfoSections) {
                            e2_2.a(
                                    section.title,
                                    e0.a0_2.g(g1.j_2.a, 0.0F, 8, 0.0F, 6, 5),
                                    0L,
                                    0L,
                                    0L,
                                    null,
                                    0L,
                                    0,
                                    false,
                                    0,
                                    0,
                                    ((f2_2) composer.j(g2_2.a)).i,
                                    composer,
                                    48,
                                    0,
                                    131068
                            );
                            // This group wraps all rows of one section and is closed after the row
                            // loop, so a section with no rows still opens and closes it.
                            composer.a0(-1369881976);
                            Iterator rowListIterator = ((Iterable) section.rows).iterator();
                            while (rowListIterator.hasNext()) {
                                // Each element of rows must be a Media3InfoRow, or the cast
                                // throws.
                                Media3InfoRow row = (Media3InfoRow) rowListIterator.next();
                                e0.l arrangement2 = e0.d_2.e;
                                g1.m_2 rowModifier = e0.a0_2.f(
                                        e0.n0.a,
                                        0.0F, 2, 1
                                );
                                // Each row opens its own node with a policy from e0.i0_2.a and
                                // arrangement2, unlike the outer container, which is built from
                                // e0.m_2.a with horizontal.
                                e0.k0_2 rowPolicy = e0.i0_2.a(arrangement2, composer, 54);
                                int rowKeyHash = Long.hashCode(composer.T);
                                s0.h1_2 rowLocalMap = composer.l();
                                g1.m_2 rowModifierResult = vg.d_2.y(
                                        rowModifier,
                                        composer
                                );
                                f2.g_2.e.getClass();
                                f2.y_2 rowNodeFactory = f2.f_2.b;
                                composer.e0();
                                if (composer.S) {
                                    composer.k(rowNodeFactory);
                                } else {
                                    composer.o0();
                                }
                                s0.q_2.x(
                                        rowPolicy,
                                        f2.f_2.e,
                                        composer
                                );
                                s0.q_2.x(
                                        rowLocalMap,
                                        f2.f_2.d,
                                        composer
                                );
                                s0.q_2.p(
                                        composer,
                                        rowKeyHash,
                                        f2.f_2.f
                                );
                                s0.q_2.t(composer, f2.f_2.g);
                                s0.q_2.x(
                                        rowModifierResult,
                                        f2.f_2.c,
                                        composer
                                );
                                // The label's color is n1.q_2.b applied to n1.q_2.c and 0.74F,
                                // while the value below takes n1.q_2.c itself.
                                e2_2.a(
                                        row.label,
                                        null,
                                        n1.q_2.b(n1.q_2.c, 0.74F),
                                        0L,
                                        0L,
                                        null,
                                        0L,
                                        0,
                                        false,
                                        0,
                                        0,
                                        ((f2_2) composer.j(g2_2.a)).l,
                                        composer,
                                        384,
                                        0,
                                        131066
                                );
                                p2.h0_2 valueStyle;
                                // Highlighted rows use member k of the composer.j(g2_2.a) result
                                // and other rows use member l, the same member the label uses;
                                // each branch has its own group key.
                                if (row.highlight) {
                                    composer.a0(589901000);
                                    valueStyle = ((f2_2) composer.j(g2_2.a)).k;
                                    composer.p(false);
                                } else {
                                    composer.a0(590021001);
                                    valueStyle = ((f2_2) composer.j(g2_2.a)).l;
                                    composer.p(false);
                                }
                                e2_2.a(
                                        row.value,
                                        e0.a0_2.g(
                                                g1.j_2.a,
                                                16,
                                                0.0F, 0.0F, 0.0F, 14
                                        ),
                                        n1.q_2.c,
                                        0L,
                                        0L,
                                        null,
                                        0L,
                                        0,
                                        false,
                                        0,
                                        0,
                                        valueStyle,
                                        composer,
                                        432,
                                        0,
                                        131064
                                );
                                // Closes the node the row opened with composer.e0.
                                composer.p(true);
                            }
                            // Closes the per-section group opened before the row loop.
                            composer.p(false);
                        }
                        // Closes the group opened for the non-empty case.
                        composer.p(false);
                    }
                    // Closes the outer node opened with composer.e0, after either the message or
                    // all sections.
                    composer.p(true);
                } else {
                    composer.V();
                }
                return unit;
            }
        }
    }

    /**
     * Fixed at construction, so one instance always runs the same branch.
     */
    public final int kind;
    public final Media3UiMetadataState streamInfo;

    public TrackInfoLambda(Media3UiMetadataState streamInfo, int kind) {
        this.kind = kind;
        this.streamInfo = streamInfo;
    }
}
