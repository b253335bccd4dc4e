/*
 * Draws the back-arrow icon from m_2.s(), tinted with colors.onSurfaceVariant;
 * CloseIconButtonLambda places it inside its IconButton.
 */
package app.meeting.ui;

import C5.m_2;
import J.o2_2;
import M.q_2;
import M.v_2;
import Y3.A_2;
import l4.n_2;
import app.ui.AppColors;

/**
 * 返回箭头图标 lambda，作为 IconButton 的内容。
 */
public final class BackIconLambda implements n_2 {

    public final AppColors colors;

    public BackIconLambda(AppColors colors) {
        this.colors = colors;
    }

    @Override
    public Object invoke(Object composer, Object frameIndex) {
        invoke((q_2) composer, ((Number) frameIndex).intValue());
        return A_2.a;
    }

    public void invoke(q_2 composer, int param) {
        // Same early exit as the other content lambdas: a masked value of 2 with I() true returns
        // after X().
        if ((param & 0x3) == 2 && ((v_2) composer).I()) {
            ((v_2) composer).X();
            return;
        }
        l0.d_2 arrow = m_2.s();
        o2_2.Icon_ww6aTOc(arrow, "\u8fd4\u56de", null, colors.onSurfaceVariant, composer, 0x30, 0x4);
    }
}
