/*
 * Draws a TextButton whose content is CancelAccountComposables.lambdaA. Its click runs a
 * StateResetAction of variant 0, which writes false into the held state and then calls onClick.
 */
package app.billing;

import J.u0_2;
import M.k0_2;
import M.p_2;
import M.q_2;
import M.v_2;
import Y3.A_2;

public final class TextButtonLambda implements l4.n_2 {
    public final l4.a_2 onClick;
    public final k0_2 state;

    public TextButtonLambda(l4.a_2 onClick, k0_2 state) {
        this.onClick = onClick;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj2).intValue();
        q_2 composer = (q_2) obj;
        if ((intValue & 3) == 2 && ((v_2) composer).I()) {
            ((v_2) composer).X();
        } else {
            v_2 composer2 = (v_2) composer;
            composer2.d0(-1175160104);
            boolean changed = composer2.h(this.onClick);
            Object rememberedValue = composer2.S();
            // The action is rebuilt both when S() yields p_2.a and when h(onClick) returns true.
            // Each rebuilt action captures the current onClick and the same state.
            if (changed || rememberedValue == p_2.a) {
                rememberedValue = new StateResetAction(this.onClick, this.state, 0);
                composer2.n0(rememberedValue);
            }
            composer2.s(false);
            u0_2.TextButton((l4.a_2) rememberedValue, null, false, null, null, null, null, null, null,
                    CancelAccountComposables.lambdaA, composer, 805306368, 510);
        }
        return A_2.a;
    }
}
