/*
 * Draws a text button that calls onClick directly. Its label comes from a CancelButtonLambda built
 * from the stored colors.
 */
package app.meeting.ui;

import app.ui.AppColors;

public final class BottomActionButton implements l4.n_2 {
    public final l4.a_2 onClick;
    public final AppColors colors;

    public BottomActionButton(l4.a_2 onClick, AppColors colors) {
        this.onClick = onClick;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((M.q_2) composer, ((Number) changed).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        // Modifier from d_2.g on Y.o_2.p with 48 and 0.0F. The same call with these values builds
        // the button modifier in ActionTextButton, ConfirmActionButton and LabeledActionButton.
        Y.r_2 modifier = androidx.compose.foundation.layout.d_2.g(Y.o_2.p, 48, 0.0F, 2);
        U.a_2 content = U.c_2.rememberComposableLambda(1238256498, true, new CancelButtonLambda(colors), composer, 54);
        J.u0_2.TextButton(onClick, modifier, false, null, null, null, null, null, null, content, composer, 805306416, 508);
    }
}
