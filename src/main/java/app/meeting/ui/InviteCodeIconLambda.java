/*
 * Draws the join-by-invite-code icon returned by m_2.u(), tinted with colors.onSurfaceVariant and
 * given a fixed content description.
 */
package app.meeting.ui;

import C5.m_2;
import J.o2_2;
import M.q_2;
import M.v_2;
import Y3.A_2;
import l4.n_2;
import app.ui.AppColors;

/** 「用邀请码加入」图标 lambda。 */
public final class InviteCodeIconLambda implements n_2 {

    public final AppColors colors;

    public InviteCodeIconLambda(AppColors colors) {
        this.colors = colors;
    }

    @Override
    public Object invoke(Object composer, Object frameIndex) {
        invoke((q_2) composer, ((Number) frameIndex).intValue());
        return A_2.a;
    }

    public void invoke(q_2 composer, int param) {
        if ((param & 0x3) == 2 && ((v_2) composer).I()) {
            ((v_2) composer).X();
            return;
        }
        // m_2.u() is called on every draw; unlike AddMeetingIconLambda, no static field is checked
        // first here.
        l0.d_2 icon = m_2.u();
        o2_2.Icon_ww6aTOc(icon, "\u7528\u9080\u8bf7\u7801\u52a0\u5165", null, colors.onSurfaceVariant, composer, 0x30, 0x4);
    }
}
