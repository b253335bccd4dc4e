/*
 * Renders a TextButton whose content is ComposableLambdaCache.inviteButtonContent and whose click
 * runs a StateUpdateAction built with code 2 over the held M.k0_2 state.
 */
package app.meeting.ui;

/**
 * Text button whose click handler is remembered once and bound to the given state.
 */
public final class InviteButton implements l4.n_2 {

    public final M.k0_2 state;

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
        // Between d0 and s(false) the slot read by S() is compared with M.p_2.a; only on a match
        // is a new StateUpdateAction built and stored with n0. Because the check ignores state, a
        // later pass keeps the first action even if a different state is passed in.
        composerImpl.d0(-368769436);
        Object remembered = composerImpl.S();
        if (remembered == M.p_2.a) {
            remembered = new StateUpdateAction(2, state);
            composerImpl.n0(remembered);
        }
        l4.a_2 onClick = (l4.a_2) remembered;
        composerImpl.s(false);
        J.u0_2.TextButton(onClick, null, false, null, null, null, null, null, null, ComposableLambdaCache.inviteButtonContent, composerImpl, 805306374, 510);
    }

    public InviteButton(M.k0_2 state) {
        this.state = state;
    }
}
