/*
 * Holds two paddings, both 10, and two modifiers built from the ButtonLabelContent measure
 * functions. startModifier uses kind 0 and passes largePadding first, with 2 as the final
 * argument. endModifier uses kind 1 and passes largePadding second, with 1 as the final argument.
 */
package ui2;

import d2.t_2;

import e0.a0_2;

import g1.m_2;

import m2.n_2;

import app.codec.u_2;

public abstract class ButtonStyles {
    public static final float smallPadding = 10;
    public static final float largePadding;
    public static final m_2 startModifier;
    public static final m_2 endModifier;

    static {
        float f = smallPadding;
        largePadding = f;

        startModifier = a0_2.f(n_2.a(
            t_2.i(new ButtonLabelContent(0)), true,
            new u_2(13)), largePadding, 0.0f, 2);
        endModifier = a0_2.f(n_2.a(
            t_2.i(new ButtonLabelContent(1)), true,
            new u_2(13)), 0.0f, largePadding, 1);
    }
}
