/*
 * Renders one fixed explanatory line about creator payment in colors.onSurfaceVariant; the
 * remaining Text arguments are passed as zero or null.
 */
package app.meeting.ui;

import J.z7;
import M.q_2;
import M.v_2;
import Y3.A_2;
import l4.n_2;
import app.ui.AppColors;

/**
 * 「创建者付费」说明文本 lambda。
 */
public final class CreatorPaymentText implements n_2 {

    public final AppColors colors;

    public CreatorPaymentText(AppColors colors) {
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
        // Only the text and color are set, and 0x6 and 131066 are passed as given;
        // EnterpriseMenuText and RemoveMeetingText use these same values for their colored labels.
        z7.Text__4IGK_g(
                "\u521b\u5efa\u8005\u4ed8\u8d39\u662f\u4f01\u4e1a\u5957\u9910\u4e13\u5c5e\u7684\u4ed8\u8d39\u6a21\u5f0f\u3002\u4e86\u89e3\u8be6\u60c5\u8bf7\u8054\u7cfb\u6211\u4eec\u3002",
                null,
                colors.onSurfaceVariant,
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0x6,
                0, 131066);
    }
}
