/*
 * Renders a fixed-width text button whose click runs the stored l4.k_2 action through a
 * CallbackAction built with code 9. That callback is kept from one call to the next while the
 * action stays the same. The label comes from ComposableLambdaCache.actionButtonContent.
 */
package app.meeting.ui;

import app.auth.ui.CallbackAction;

public final class ActionTextButton implements l4.n_2 {
    public final l4.k_2 action;

    public ActionTextButton(l4.k_2 action) {
        this.action = action;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((M.q_2) composer, ((Number) changed).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // When the low two bits of changed are 2 and I() returns true, X() is called and the
        // method returns without drawing the button.
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        M.v_2 composerImpl = (M.v_2) composer;
        composerImpl.d0(-369016668);
        final l4.k_2 action = this.action;
        boolean actionChanged = composerImpl.h(action);
        Object remembered = composerImpl.S();
        if (actionChanged || remembered == M.p_2.a) {
            remembered = new CallbackAction(9, action);
            composerImpl.n0(remembered);
        }
        l4.a_2 onClick = (l4.a_2) remembered;
        composerImpl.s(false);
        J.u0_2.TextButton(onClick, androidx.compose.foundation.layout.d_2.g(Y.o_2.p, 48, 0.0F, 2), false, null, null, null, null, null, null, ComposableLambdaCache.actionButtonContent, composerImpl, 805306416, 508);
    }
}
