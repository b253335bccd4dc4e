/*
 * Fixed-width text button whose click runs a StateUpdateAction with code 11 on the stored state.
 * The label is SaveSuccess.secondaryButtonContent.
 */
package app.meeting.ui;

public final class SecondaryTextButton implements l4.n_2 {
    public final M.k0_2 state;

    public SecondaryTextButton(M.k0_2 state) {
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
        composerImpl.d0(-180784444);
        Object remembered = composerImpl.S();
        // Only the M.p_2.a marker from S causes creation, so later passes reuse the first
        // StateUpdateAction whatever state this instance holds.
        if (remembered == M.p_2.a) {
            remembered = new StateUpdateAction(11, state);
            composerImpl.n0(remembered);
        }
        l4.a_2 onClick = (l4.a_2) remembered;
        composerImpl.s(false);
        // The flag 805306422 differs from the 805306416 passed by the other fixed-width buttons
        // here.
        J.u0_2.TextButton(onClick, androidx.compose.foundation.layout.d_2.g(Y.o_2.p, 48, 0.0F, 2), false, null, null, null, null, null, null, SaveSuccess.secondaryButtonContent, composerImpl, 805306422, 508);
    }
}
