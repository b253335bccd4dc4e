/*
 * Draws the back icon from C5.m_2.s() with the content description 返回, tinted with the
 * onSurfaceVariant colour of the held AppColors; the Object overload unboxes changed and delegates
 * to the typed overload.
 */
package app.meeting.ui;

import J.o2_2;
import app.ui.AppColors;

/**
 * IconButton content: Icon (back, onSurfaceVariant)
 */
public final class BackIcon implements l4.n_2 {
    public final AppColors state;

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((M.q_2) composer, ((Number) changed).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // Nothing is drawn when the low two bits of changed are 2 and I() is true; X() is called
        // instead.
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        long tint = state.onSurfaceVariant;
        o2_2.Icon_ww6aTOc(C5.m_2.s(), "返回", null, tint, composer, 0b110000, 0b100);
    }

    public BackIcon(AppColors state) {
        this.state = state;
    }
}
