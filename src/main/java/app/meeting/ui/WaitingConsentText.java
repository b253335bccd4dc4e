/*
 * Shows a fixed waiting-for-consent label with no color or style set; its single INSTANCE is what
 * ComposableSingletons.lambda8 wraps.
 */
package app.meeting.ui;

import J.z7;
import M.q_2;
import M.v_2;
import Y3.A_2;
import l4.n_2;

/** 「等待 TA 同意」文本 lambda。 */
public final class WaitingConsentText implements n_2 {

    public static final WaitingConsentText INSTANCE = new WaitingConsentText();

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
        // Apart from the string, the call is identical to ProxyPayHintText's, including 0x6 and
        // 131070.
        z7.Text__4IGK_g(
                "\u7b49\u5f85 TA \u540c\u610f",
                null,
                0L, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer, 0x6, 0, 131070);
    }
}
