/*
 * Draws a text button with a shape from e_2.a(LangPickerIcon.color) and a label built by
 * ActionLabel from active. Its click handler is a StateResetAction over onClick and state, stored
 * between d0 and s(false).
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

import app.billing.StateResetAction;

import app.ui.LangPickerIcon;

import y.d_2;
import y.e_2;

public final class ConfirmTextButton implements n_2 {
    public final a_2 onClick;
    public final boolean active;
    public final k0_2 state;

    public ConfirmTextButton(a_2 onClick, k0_2 state, boolean active) {
        this.onClick = onClick;
        this.state = state;
        this.active = active;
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
        // The shape is computed again on every pass that does not return early; it is not stored.
        d_2 shape = e_2.a(LangPickerIcon.color);
        v_2 composerImpl = (v_2) composer;
        composerImpl.d0(-1757170478);
        a_2 onClick = this.onClick;
        // Only onClick is checked, so a new state holder alone keeps the old StateResetAction and
        // its captured state.
        boolean changed = composerImpl.h(onClick);
        Object rememberedValue = composerImpl.S();
        // Recreate the click action only when the callback changed
        if (changed || rememberedValue == p_2.a) {
            rememberedValue = new StateResetAction(onClick, this.state, 2);
            composerImpl.n0(rememberedValue);
        }
        a_2 clickAction = (a_2) rememberedValue;
        composerImpl.s(false);
        // active reaches the label only through the ActionLabel lambda wrapped by
        // rememberComposableLambda; the key 368726426 is used as given.
        u0_2.TextButton(clickAction, null, false, shape, null, null, null, null, null, U.c_2.rememberComposableLambda(368726426, true, new ActionLabel(this.active), composerImpl, 54), composerImpl, 805306368, 502);
    }
}
