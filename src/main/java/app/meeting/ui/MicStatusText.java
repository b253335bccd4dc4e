/*
 * Shows one of two labels for a member's mic action, chosen by member.isSpeaker. The color is
 * passed as 0L and no style is given.
 */
package app.meeting.ui;

import J.z7;
import M.q_2;
import M.v_2;
import Y3.A_2;
import l4.n_2;

/**
 * 上麦/下麦文本 lambda：成员在麦上时显示「下麦」，否则显示「上麦」。
 */
public final class MicStatusText implements n_2 {

    public final MeetingMember member;

    public MicStatusText(MeetingMember member) {
        this.member = member;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((q_2) composer, ((Number) changed).intValue());
        return A_2.a;
    }

    public void invoke(q_2 composer, int param) {
        if ((param & 0x3) == 2 && ((v_2) composer).I()) {
            ((v_2) composer).X();
            return;
        }
        boolean isOpening = member.isSpeaker;
        // The choice is made on every call: true picks the first string and false picks the
        // second.
        String label = isOpening ? "\u4e0b\u9ea6" : "\u4e0a\u9ea6";

        z7.Text__4IGK_g(
                label, null, 0L, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer, 0x0, 0, 131070);
    }
}
