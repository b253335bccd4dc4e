/*
 * Draws a TextButton. Its click action is a StateUpdateAction of kind 10 on the held k0_2, and its
 * content is a ButtonContentLambda built from the held colors.
 */
package app.billing;

import J.u0_2;
import M.k0_2;
import M.p_2;
import M.q_2;
import M.v_2;
import U.c_2;
import Y3.A_2;
import app.common.StateUpdateAction;
import app.ui.AppColors;

public final class ComposableButtonLambda implements l4.n_2 {
    public final k0_2 state;
    public final AppColors colors;

    public ComposableButtonLambda(k0_2 state, AppColors colors) {
        this.state = state;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj2).intValue();
        q_2 composer = (q_2) obj;
        // When the low two bits of the second argument equal 2 and I() returns true, only X() runs
        // and no button is produced.
        if ((intValue & 3) == 2 && ((v_2) composer).I()) {
            ((v_2) composer).X();
        } else {
            v_2 composer2 = (v_2) composer;
            composer2.d0(-1175147826);
            Object rememberedValue = composer2.S();
            // The action is created and stored with n0 only while S() yields p_2.a. Otherwise the
            // value that S() returned is used as the click action.
            if (rememberedValue == p_2.a) {
                rememberedValue = new StateUpdateAction(10, this.state);
                composer2.n0(rememberedValue);
            }
            composer2.s(false);
            u0_2.TextButton((l4.a_2) rememberedValue, null, false, null, null, null, null, null, null,
                    c_2.rememberComposableLambda(-1525515940, true, new ButtonContentLambda(this.colors), composer, 54),
                    composer, 805306374, 510);
        }
        return A_2.a;
    }
}
