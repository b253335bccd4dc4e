/*
 * Shows the warning that dissolving invalidates the invite link, keeps members from entering again
 * and cannot be undone, coloured with onSurfaceVariant from the held AppColors.
 */
package app.meeting.ui;

import J.z7;
import app.ui.AppColors;

/**
 * Description text: "解散后邀请链接失效，成员不能再进入；这个动作不能撤销。"
 */
public final class DissolvedLinkText implements l4.n_2 {
    public final AppColors state;

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((M.q_2) composer, ((Number) changed).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // If the low two bits of changed are 2 and I() is true, X() is called and the text is not
        // emitted.
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        z7.Text__4IGK_g("解散后邀请链接失效，成员不能再进入；这个动作不能撤销。", null, state.onSurfaceVariant, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066);
    }

    public DissolvedLinkText(AppColors state) {
        this.state = state;
    }
}
