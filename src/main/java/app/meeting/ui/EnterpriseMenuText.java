/*
 * Renders the enterprise-plan menu label as a single Text in colors.onBackground; the color set is
 * the only captured state.
 */
package app.meeting.ui;

import J.z7;
import M.q_2;
import M.v_2;
import Y3.A_2;
import l4.n_2;
import app.ui.AppColors;

/**
 * 「企业套餐功能」text item lambda。
 */
public final class EnterpriseMenuText implements n_2 {

    public final AppColors colors;

    public EnterpriseMenuText(AppColors colors) {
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
        // The call has the same shape as CreatorPaymentText's, with 0x6 and 131066; only the
        // string and the color field differ.
        z7.Text__4IGK_g(
                "\u4f01\u4e1a\u5957\u9910\u529f\u80fd",
                null,
                colors.onBackground,
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0x6, 0,
                131066);
    }
}
