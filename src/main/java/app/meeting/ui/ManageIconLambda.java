/*
 * Draws a member row's manage icon from c_2.J(), tinted with colors.onSurfaceVariant. Its content
 * description comes from Y0.OutlinedSteps.concat applied to a fixed prefix and member.label. That
 * lets each row's icon be described by its own member.
 */
package app.meeting.ui;

import J.o2_2;
import M.q_2;
import M.v_2;
import Y3.A_2;
import l4.n_2;
import app.ui.AppColors;
import o0.c_2;

/**
 * 成员「管理」图标 lambda。
 */
public final class ManageIconLambda implements n_2 {

    public final MeetingMember member;
    public final AppColors colors;

    public ManageIconLambda(MeetingMember member, AppColors colors) {
        this.member = member;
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

        l0.d_2 icon;
        String contentDescription;
        icon = c_2.J();
        // The description depends only on member.label, so two members with the same label get the
        // same description.
        contentDescription = Y0.OutlinedSteps.concat("\u7ba1\u7406", this.member.label);

        long iconColor = colors.onSurfaceVariant;
        // 0x0 is passed here where the other icon lambdas pass 0x30.
        o2_2.Icon_ww6aTOc(icon, contentDescription, null, iconColor, composer, 0x0, 0x4);
    }
}
