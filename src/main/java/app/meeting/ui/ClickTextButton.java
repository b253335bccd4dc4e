/*
 * Draws a text button whose click goes through a StateResetAction that wraps onClick and the state
 * with code 10. The label is a DissolveLabel built from colors.
 */
package app.meeting.ui;

import app.billing.StateResetAction;
import app.ui.AppColors;

public final class ClickTextButton implements l4.n_2 {
    public final l4.a_2 onClick;
    public final M.k0_2 state;
    public final AppColors colors;

    public ClickTextButton(M.k0_2 state, l4.a_2 onClick, AppColors colors) {
        this.onClick = onClick;
        this.state = state;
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
        composerImpl.d0(-368776215);
        final l4.a_2 onClick = this.onClick;
        // The cached action is rebuilt only when h flags onClick or S returns the M.p_2.a marker;
        // otherwise the stored instance is reused.
        boolean clickChanged = composerImpl.h(onClick);
        Object remembered = composerImpl.S();
        if (clickChanged || remembered == M.p_2.a) {
            remembered = new StateResetAction(onClick, state, 10);
            composerImpl.n0(remembered);
        }
        l4.a_2 action = (l4.a_2) remembered;
        composerImpl.s(false);
        // The flags 805306368 and 510 are the same ones CallbackButton passes, and it also passes
        // a null modifier.
        J.u0_2.TextButton(action, null, false, null, null, null, null, null, null, U.c_2.rememberComposableLambda(-310817260, true, new DissolveLabel(colors), composerImpl, 54), composerImpl, 805306368, 510);
    }
}
