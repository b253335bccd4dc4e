/*
 * Fixed-width text button whose click runs a ResetAndInvokeAction that combines the action, the
 * member and the state with code 1. The callback is cached and remade only when the action or the
 * member differs. The label is SaveSuccess.confirmButtonContent.
 */
package app.meeting.ui;

public final class ConfirmActionButton implements l4.n_2 {
    public final l4.k_2 action;
    public final MeetingMember member;
    public final M.k0_2 state;

    public ConfirmActionButton(l4.k_2 action, MeetingMember member, M.k0_2 state) {
        this.action = action;
        this.member = member;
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
        composerImpl.d0(-180794625);
        final l4.k_2 action = this.action;
        boolean actionChanged = composerImpl.h(action);
        final MeetingMember member = this.member;
        // The bitwise | makes h run on member even when the action check already returned true, so
        // both inputs are always passed to the composer.
        boolean inputsChanged = actionChanged | composerImpl.h(member);
        Object remembered = composerImpl.S();
        // State is not among the checked inputs, so a change in state alone does not trigger a
        // rebuild.
        if (inputsChanged || remembered == M.p_2.a) {
            remembered = new ResetAndInvokeAction(action, member, state, 1);
            composerImpl.n0(remembered);
        }
        l4.a_2 onClick = (l4.a_2) remembered;
        composerImpl.s(false);
        J.u0_2.TextButton(onClick, androidx.compose.foundation.layout.d_2.g(Y.o_2.p, 48, 0.0F, 2), false, null, null, null, null, null, null, SaveSuccess.confirmButtonContent, composerImpl, 805306416, 508);
    }
}
