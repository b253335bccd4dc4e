/*
 * Draws a text button labelled ButtonContent.dismissLabel, whose handler is a
 * StateUpdateAction(28, state). The handler is created the first time S() returns p_2.a and is
 * reused afterwards.
 */
package app.history;

import J.u0_2;

import M.k0_2;
import M.p_2;
import M.q_2;
import M.v_2;

import Y3.A_2;

import l4.a_2;
import l4.n_2;

import room.StateUpdateAction;

public final class TextActionButton implements n_2 {
    public final k0_2 state;

    public TextActionButton(k0_2 state) {
        this.state = state;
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
        composerImpl.d0(-2133197554);
        Object rememberedValue = composerImpl.S();
        // Nothing checks the state field with h(). A different state holder passed in a later
        // construction therefore keeps the first StateUpdateAction and the holder it captured.
        if (rememberedValue == p_2.a) {
            // 28 is passed as given, alongside the state holder.
            rememberedValue = new StateUpdateAction(28, this.state);
            composerImpl.n0(rememberedValue);
        }
        a_2 clickAction = (a_2) rememberedValue;
        composerImpl.s(false);
        u0_2.TextButton(clickAction, null, false, null, null, null, null, null, null, ButtonContent.dismissLabel, composerImpl, 805306374, 510);
    }
}
