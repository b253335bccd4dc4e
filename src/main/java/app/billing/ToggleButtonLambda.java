/*
 * Draws a TextButton with ComposableLambdas.composable9 as content. Its click runs a
 * StateUpdateAction of kind 11 on the held k0_2, and its enabled argument is the inverse of
 * disabled.
 */
package app.billing;

import J.u0_2;
import M.k0_2;
import M.p_2;
import M.q_2;
import M.v_2;
import Y3.A_2;
import app.common.StateUpdateAction;

public final class ToggleButtonLambda implements l4.n_2 {
    public final boolean disabled;
    public final k0_2 state;

    /**
     * The constructor takes state first and disabled second, the reverse of the field order.
     */
    public ToggleButtonLambda(k0_2 state, boolean disabled) {
        this.disabled = disabled;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj2).intValue();
        q_2 composer = (q_2) obj;
        if ((intValue & 3) == 2 && ((v_2) composer).I()) {
            ((v_2) composer).X();
        } else {
            boolean z2 = !this.disabled;
            v_2 composer2 = (v_2) composer;
            composer2.d0(1433909118);
            Object rememberedValue = composer2.S();
            // The action is created only while S() yields p_2.a. The stored action never depends
            // on disabled, while the enabled flag is recomputed on every drawing call.
            if (rememberedValue == p_2.a) {
                rememberedValue = new StateUpdateAction(11, this.state);
                composer2.n0(rememberedValue);
            }
            composer2.s(false);
            u0_2.TextButton((l4.a_2) rememberedValue, null, z2, null, null, null, null, null, null,
                    ComposableLambdas.composable9, composer, 805306374, 506);
        }
        return A_2.a;
    }
}
