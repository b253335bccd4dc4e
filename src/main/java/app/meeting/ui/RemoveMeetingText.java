/*
 * Shows the remove-from-meeting menu label in colors.error, the only text lambda in this package
 * that uses the error color.
 */
package app.meeting.ui;

import J.z7;
import M.q_2;
import M.v_2;
import Y3.A_2;
import l4.n_2;
import app.ui.AppColors;

/**
 * 「移出会议」text item lambda。
 */
public final class RemoveMeetingText implements n_2 {

    public final AppColors colors;

    public RemoveMeetingText(AppColors colors) {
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
        // Apart from the string and colors.error, the call matches CreatorPaymentText and
        // EnterpriseMenuText, including 0x6 and 131066.
        z7.Text__4IGK_g(
                "\u79fb\u51fa\u4f1a\u8bae",
                null,
                colors.error,
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0x6,
                0, 131066);
    }
}
