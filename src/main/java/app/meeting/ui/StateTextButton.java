/*
 * Text button with no modifier whose click runs a StateUpdateAction with code 1 on the stored
 * state. The label is ComposableLambdaCache.stateButtonContent.
 */
package app.meeting.ui;

public final class StateTextButton implements l4.n_2 {
    public final M.k0_2 state;

    public StateTextButton(M.k0_2 state) {
        this.state = state;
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
        composerImpl.d0(-368793404);
        Object remembered = composerImpl.S();
        // Creation happens only when S returns M.p_2.a; after that the stored action is reused
        // with no input check, as in SecondaryTextButton, which uses code 11.
        if (remembered == M.p_2.a) {
            remembered = new StateUpdateAction(1, state);
            composerImpl.n0(remembered);
        }
        l4.a_2 onClick = (l4.a_2) remembered;
        composerImpl.s(false);
        // The flag here is 805306374, against 805306368 in CallbackButton, which also passes a
        // null modifier.
        J.u0_2.TextButton(onClick, null, false, null, null, null, null, null, null, ComposableLambdaCache.stateButtonContent, composerImpl, 805306374, 510);
    }
}
