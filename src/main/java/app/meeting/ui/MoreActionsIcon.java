/*
 * Draws the more-actions icon from o0.c_2.J() with the content description 更多会议操作, tinted with
 * onSurfaceVariant from the held AppColors; the Object overload unboxes changed and delegates.
 */
package app.meeting.ui;

import J.o2_2;
import app.ui.AppColors;

/**
 * Icon for the more-actions menu, tinted onSurfaceVariant.
 */
public final class MoreActionsIcon implements l4.n_2 {
    public final AppColors state;

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((M.q_2) composer, ((Number) changed).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // The icon is skipped when the low two bits of changed are 2 and I() is true.
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        o2_2.Icon_ww6aTOc(o0.c_2.J(), "更多会议操作", null, this.state.onSurfaceVariant, composer, 48, 4);
    }

    public MoreActionsIcon(AppColors state) {
        this.state = state;
    }
}
