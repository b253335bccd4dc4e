/*
 * Stateless content lambda that renders 会议名称 through Text with the other arguments zero or null;
 * one static instance is shared since the class has no state.
 */
package app.meeting.ui;

import J.z7;

public final class MeetingNameText implements l4.n_2 {
    public static final MeetingNameText instance = new MeetingNameText();

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((M.q_2) composer, ((Number) changed).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // Returns without drawing when the low bits of changed are 2 and I() is true.
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        z7.Text__4IGK_g("会议名称", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }
}
