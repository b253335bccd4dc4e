/*
 * Draws an icon button showing ButtonContent.icon, whose click handler is a ClickAction wrapping
 * the one-argument onClick. The handler is stored between d0 and s(false). It is rebuilt when
 * h(onClick) reports true or S() returns p_2.a.
 */
package app.history;

import J.k2_2;

import M.p_2;
import M.q_2;
import M.v_2;

import Y.o_2;

import Y3.A_2;

import input.ClickAction;

import l4.a_2;
import l4.k_2;
import l4.n_2;

import app.ui.PressFeedbackKt;

public final class PaddedIconButton implements n_2 {
    public final k_2 onClick;

    public PaddedIconButton(k_2 onClick) {
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        invoke((q_2) composer, ((Number) flags).intValue());
        return A_2.a;
    }

    public final void invoke(q_2 composer, int flags) {
        if ((flags & 3) == 2) {
            v_2 composerImpl = (v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        v_2 composerImpl = (v_2) composer;
        composerImpl.d0(80040971);
        k_2 onClick = this.onClick;
        boolean changed = composerImpl.h(onClick);
        Object rememberedValue = composerImpl.S();
        if (changed || rememberedValue == p_2.a) {
            // The int 8 is passed to ClickAction as given, together with onClick.
            rememberedValue = new ClickAction(8, onClick);
            composerImpl.n0(rememberedValue);
        }
        a_2 clickAction = (a_2) rememberedValue;
        composerImpl.s(false);
        o_2 modifier = o_2.p;
        // MinTouchTargetSize is passed twice to d_2.m on o_2.p, with 0.0F and 12 after it, so both
        // sized arguments share the one value.
        float size = PressFeedbackKt.MinTouchTargetSize;
        k2_2.IconButton(clickAction, androidx.compose.foundation.layout.d_2.m(modifier, size, size, 0.0F, 12), false, null, null, ButtonContent.icon, composerImpl, 196608, 28);
    }
}
