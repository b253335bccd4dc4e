/*
 * Draws a text button labelled by LambdaCache.lambda11 whose click action is a StateResetAction
 * built from 20 and the given state.
 */
package app.glossary.ui;

import J.u0_2;
import M.k0_2;
import app.meeting.StateResetAction;

public final class ResetButton implements l4.n_2 {

    public final k0_2 state;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.q_2) obj, ((Number) obj2).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int i) {
        if ((i & 3) == 2) {
            M.v_2 c = (M.v_2) composer;
            if (c.I()) {
                c.X();
                return;
            }
        }
        M.v_2 c = (M.v_2) composer;
        c.d0(-345527850);
        Object x = c.S();
        // No c.h check is made here, unlike ActionButtonGroup and SaveButton, so the action is
        // built only when c.S() returns M.p_2.a; a change to state alone never rebuilds it.
        if (x == M.p_2.a) {
            x = new StateResetAction(20, this.state);
            c.n0(x);
        }
        l4.a_2 action = (l4.a_2) x;
        c.s(false);
        // The int after composer is 805306374, six more than the 805306368 the other buttons in
        // this package pass.
        u0_2.TextButton
                (action,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                LambdaCache.lambda11,
                composer,
                805306374,
                510);
    }

    public ResetButton(k0_2 state) {
        this.state = state;
    }
}
