/*
 * Draws a member's label, with a marker added for the current user, in the onBackground color and
 * with the typography style j from H2_2.a.
 */
package app.meeting.ui;

import J.H2_2;
import J.z7;
import app.ui.AppColors;

public final class SelfNameLabel implements l4.n_2 {
    public final MeetingMember member;
    public final AppColors colors;

    public SelfNameLabel(MeetingMember member, AppColors colors) {
        this.member = member;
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
        // Reading member once into a local takes both label and isMe from the same object.
        MeetingMember member = this.member;
        // The full-width "（我）" (me) marker is added only when isMe is set. Other members get the
        // bare name joined with an empty string.
        String text = A1.OutlinedSteps.concat(member.label, member.isMe ? "（我）" : "");
        F0.K_2 textStyle = H2_2.a.getTypography(composer, 0).j;
        // The arguments 2 and 1 here, with flags 3120 and 55290, differ from the plain label
        // classes, which pass 0 and 0 with 131066.
        z7.Text__4IGK_g(text, null, colors.onBackground, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, textStyle, composer, 0, 3120, 55290);
    }
}
