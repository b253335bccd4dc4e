/*
 * Shows the prompt 解散会议？ with Text, coloured with onBackground from the held AppColors; the Object
 * overload unboxes changed, calls the typed overload and returns Y3.A_2.a.
 */
package app.meeting.ui;

import J.z7;
import app.ui.AppColors;

/**
 * Confirmation prompt text: "解散会议？"
 */
public final class DissolveConfirmText implements l4.n_2 {
    public final AppColors state;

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
        // 131066 has one bit fewer than the 131070 used by the uncoloured labels, the bit at the
        // position of the colour argument, which is the one supplied here.
        z7.Text__4IGK_g("解散会议？", null, state.onBackground, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066);
    }

    public DissolveConfirmText(AppColors state) {
        this.state = state;
    }
}
