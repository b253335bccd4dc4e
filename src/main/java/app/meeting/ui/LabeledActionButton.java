/*
 * Fixed-width text button whose click runs the action through a CallbackAction with code 10,
 * labelled by a RejectButtonLambda built from colors. It follows the same caching steps as
 * ActionTextButton, which uses code 9 instead.
 */
package app.meeting.ui;

import app.auth.ui.CallbackAction;
import app.ui.AppColors;

public final class LabeledActionButton implements l4.n_2 {
    public final l4.k_2 action;
    public final AppColors colors;

    public LabeledActionButton(l4.k_2 action, AppColors colors) {
        this.action = action;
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
        M.v_2 composerImpl = (M.v_2) composer;
        composerImpl.d0(-369008635);
        final l4.k_2 action = this.action;
        boolean actionChanged = composerImpl.h(action);
        Object remembered = composerImpl.S();
        // The CallbackAction is rebuilt only when h reports a different action or S returns
        // M.p_2.a. A change in colors alone keeps the cached callback, because colors only feeds
        // the label.
        if (actionChanged || remembered == M.p_2.a) {
            remembered = new CallbackAction(10, action);
            composerImpl.n0(remembered);
        }
        l4.a_2 onClick = (l4.a_2) remembered;
        composerImpl.s(false);
        J.u0_2.TextButton(onClick, androidx.compose.foundation.layout.d_2.g(Y.o_2.p, 48, 0.0F, 2), false, null, null, null, null, null, null, U.c_2.rememberComposableLambda(895319631, true, new RejectButtonLambda(colors), composerImpl, 54), composerImpl, 805306416, 508);
    }
}
