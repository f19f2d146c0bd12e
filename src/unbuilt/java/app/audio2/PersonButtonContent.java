/*
 * Emits the content of one person button: a row that holds a square avatar box followed by the
 * person's name and an optional subtitle. The avatar shows the image from imageUrl when tf.p_2.q0
 * is false for it, and otherwise a vector icon that is built once and kept in a static field. The
 * image path gets a value from composer.j(q9.v_2.a) and falls back to one shared static instance
 * created under a lock. Every a0 or b0 call is matched later by a p(false), and every e0 by a
 * p(true), in both branches.
 */
package app.audio2;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.ArrayList;

import p0.e2_2;
import p0.f2_2;
import p0.g2_2;

import s0.m2_2;

/**
 * Keeps the Media3CastPerson given at construction and reads its imageUrl, name and subtitle on
 * every call to c.
 */
public final class PersonButtonContent implements jf.f_2 {
    public final Media3CastPerson item;

    public PersonButtonContent(Media3CastPerson item) {
        this.item = item;
    }

    @Override
    public final Object c(Object $this$OutlinedButton, Object $composer, Object $changed) {
        e0.l0_2 scope = (e0.l0_2) $this$OutlinedButton;
        s0.p_2 composer = (s0.p_2) $composer;
        int changed = ((Number) $changed).intValue();
        kf.m_2.f(scope, "$this$OutlinedButton");
        // (changed & 0x11) != 16 is false only when bit 4 is set and bit 0 clear: changed 16 gives
        // 16, so false, while 17 gives 17, so true; when composer.S returns false, the body is
        // replaced by composer.V().
        if (composer.S(changed & 1, (changed & 0x11) != 16)) {
            g1.c_2 verticalAlignment = g1.b_2.G;
            Media3CastPerson person = this.item;
            g1.j_2 modifier = g1.j_2.a;
            e0.l horizontalArrangement = e0.d_2.a;
            e0.o_2 rowPolicy = e0.m_2.a(verticalAlignment, composer, 48);
            // Long.hashCode folds composer.T to an int, which is boxed and passed through s0.q_2.p
            // together with setKeyHash.
            int rowKeyHash = Long.hashCode(composer.T);
            s0.h1_2 rowLocals = composer.l();
            g1.m_2 rowModifier = vg.d_2.y(modifier, composer);
            f2.y_2 nodeFactory = f2.f_2.b;
            composer.e0();
            // The boolean field composer.S picks composer.k(nodeFactory) or composer.o0(); the box
            // at 376 branches on the same field.
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.o0();
            }
            f2.e_2 setMeasurePolicy = f2.f_2.e;
            s0.q_2.x(rowPolicy, setMeasurePolicy, composer);
            f2.e_2 setLocals = f2.f_2.d;
            s0.q_2.x(rowLocals, setLocals, composer);
            Integer boxedRowKeyHash = rowKeyHash;
            f2.e_2 setKeyHash = f2.f_2.f;
            s0.q_2.p(composer, boxedRowKeyHash, setKeyHash);
            f2.d_2 applyKeyHash = f2.f_2.g;
            s0.q_2.t(composer, applyKeyHash);
            f2.e_2 setModifier = f2.f_2.c;
            s0.q_2.x(rowModifier, setModifier, composer);

            // Avatar box
            g1.m_2 clippedAvatar = n1.w_2.p(e0.n0.g(modifier, 92), j0.e_2.a, 518143);
            long contentColor = n1.q_2.c;
            // contentColor is passed through n1.q_2.b with 0.12 here, 0.6 for the icon and 0.68
            // for the subtitle.
            g1.m_2 avatarModifier = a0.s_2.d(clippedAvatar, n1.q_2.b(contentColor, 0.12F), n1.w_2.a);
            g1.e_2 center = g1.b_2.y;
            d2.j0_2 boxPolicy = e0.h_2.d(center, false);
            int boxKeyHash = Long.hashCode(composer.T);
            s0.h1_2 boxLocals = composer.l();
            g1.m_2 boxModifier = vg.d_2.y(avatarModifier, composer);
            composer.e0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.o0();
            }
            s0.q_2.x(boxPolicy, setMeasurePolicy, composer);
            s0.q_2.x(boxLocals, setLocals, composer);
            s0.q_2.p(composer, boxKeyHash, setKeyHash);
            s0.q_2.t(composer, applyKeyHash);
            s0.q_2.x(boxModifier, setModifier, composer);
            // The image branch opens with one a0 and two b0 calls, which is why three p(false)
            // calls follow at 412 to 414.
            if (!tf.p_2.q0(person.imageUrl)) {
                composer.a0(1770289136);
                String imageUrl = person.imageUrl;
                String contentDescription = person.name;
                e0.s_2 fillSize = e0.n0.c;
                d2.h_2 contentScale = d2.i_2.a;
                composer.b0(1451072229);
                p2.u_2 transform = q9.m_2.N;
                q9.t_2 modelEqualityDelegate = q9.u_2.a;
                p9.h_2 imageLoader = (p9.h_2) composer.j(q9.v_2.a);
                // composer.j(q9.v_2.a) is tried first; only a null result leads to the shared
                // static p9.a_2.b.
                if (imageLoader == null) {
                    Context context = (Context) composer.j(AndroidCompositionLocals_androidKt.b);
                    imageLoader = p9.a_2.b;
                    if (imageLoader == null) {
                        synchronized (p9.a_2.a) {
                            // p9.a_2.b is read again inside the lock, so two threads that both saw
                            // null before locking still create only one instance.
                            imageLoader = p9.a_2.b;
                            if (imageLoader == null) {
                                context.getApplicationContext();
                                imageLoader = mf.a_2.k(context);
                                p9.a_2.b = imageLoader;
                            }
                        }
                    }
                }
                composer.b0(2032051394);
                q9.u_2.a(new q9.o_2(imageUrl, modelEqualityDelegate, imageLoader), contentDescription, fillSize, transform, center, contentScale, composer, 1573248, 0);
                composer.p(false);
                composer.p(false);
                composer.p(false);
            } else {
                // No image: draw the cached rounded person icon
                composer.a0(1770726236);
                // The icon is built only when the static a.a_2.a is still null and is stored
                // there, so later calls skip the path building.
                t1.e_2 personIcon = a.a_2.a;
                if (personIcon == null) {
                    t1.d_2 builder = new t1.d_2("Rounded.Person");
                    int defaultFillType = t1.x_2.a;
                    n1.j0_2 fill = new n1.j0_2(n1.q_2.b);
                    h9.k_2 path = new h9.k_2(3);
                    ArrayList nodes = path.a;
                    // The two subpaths start at (12, 12) and (12, 14), and each ends with
                    // path.j().
                    path.o(12.0F, 12.0F);
                    path.k(2.21F, 0.0F, 4.0F, -1.79F, 4.0F, -4.0F);
                    path.p(-1.79F, -4.0F, -4.0F, -4.0F);
                    path.p(-4.0F, 1.79F, -4.0F, 4.0F);
                    path.p(1.79F, 4.0F, 4.0F, 4.0F);
                    path.j();
                    path.o(12.0F, 14.0F);
                    path.k(-2.67F, 0.0F, -8.0F, 1.34F, -8.0F, 4.0F);
                    path.s(1.0F);
                    path.k(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
                    nodes.add(new t1.m_2(3));
                    path.k(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
                    path.s(-1.0F);
                    path.k(0.0F, -2.66F, -5.33F, -4.0F, -8.0F, -4.0F);
                    path.j();
                    t1.d_2.a(builder, nodes, fill);
                    personIcon = builder.b();
                    a.a_2.a = personIcon;
                }
                p0.f0_2.b(personIcon, null, null, n1.q_2.b(contentColor, 0.6F), composer, 3120);
                composer.p(false);
            }
            // This p(true) closes the e0 at 375 for the avatar box; the one at 465 closes the
            // row's e0 at 348.
            composer.p(true);

            e0.a0_2.b(e0.n0.d(modifier, 8), composer);
            String name = person.name;
            m2_2 typographyLocal = g2_2.a;
            p2.h0_2 nameStyle = ((f2_2) composer.j(typographyLocal)).l;
            // The name and subtitle calls differ only in text, color, style and the tenth
            // argument, 2 for the name and 1 for the subtitle.
            e2_2.a(name, null, contentColor, 0L, 0L, new z2.k_2(3), 0L, 0, false, 2, 0, nameStyle, composer, 384, 24576, 113658);
            if (!tf.p_2.q0(person.subtitle)) {
                composer.a0(1066524350);
                String subtitle = person.subtitle;
                long subtitleColor = n1.q_2.b(contentColor, 0.68F);
                p2.h0_2 subtitleStyle = ((f2_2) composer.j(typographyLocal)).o;
                e2_2.a(subtitle, null, subtitleColor, 0L, 0L, new z2.k_2(3), 0L, 0, false, 1, 0, subtitleStyle, composer, 384, 24576, 113658);
            } else {
                // The empty-subtitle branch still calls a0, so the shared p(false) at 464 has a
                // match in both branches.
                composer.a0(1010796363);
            }

            composer.p(false);
            composer.p(true);
        } else {
            composer.V();
        }
        return ue.x_2.a;
    }
}
