/*
 * Draws one question that names a member, built from the member label with fixed text before and
 * after it, in the onBackground color.
 */
package app.meeting.ui;

import J.z7;
import app.ui.AppColors;

public final class PayOnBehalfText implements l4.n_2 {
    public final MeetingMember member;
    public final AppColors colors;

    /**
     * Both arguments are read at draw time; a null member makes invoke throw NullPointerException
     * when it reads member.label.
     */
    public PayOnBehalfText(MeetingMember member, AppColors colors) {
        this.member = member;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((M.q_2) composer, ((Number) changed).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // With low bits of 2 and I() true, X() runs and the question is not drawn.
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        // Asks the named member to pay on the caller's behalf. The literal pieces around
        // member.label carry the spaces.
        z7.Text__4IGK_g(A1.OutlinedSteps.concat("请 ", member.label, " 代付？"), null, colors.onBackground, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
    }
}
