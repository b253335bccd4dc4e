/*
 * Draws one icon from o0.c_2.J() with the fixed description "更多操作" (more actions), tinted with
 * colors.onSurfaceVariant. The shared early-return check on flags and I() runs first.
 */
package app.history;

import J.o2_2;

import M.q_2;
import M.v_2;

import Y3.A_2;

import l4.n_2;

import o0.c_2;

import app.ui.AppColors;

public final class MoreActionsIcon implements n_2 {
    public final AppColors colors;

    public MoreActionsIcon(AppColors colors) {
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        invoke((q_2) composer, ((Number) flags).intValue());
        return A_2.a;
    }

    public final void invoke(q_2 composer, int flags) {
        if ((flags & 3) == 2) {
            v_2 composerImpl = (v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        // The colors field is read on every pass that does not return early, so the tint follows
        // the AppColors supplied at construction.
        o2_2.Icon_ww6aTOc(c_2.J(), "更多操作", null, this.colors.onSurfaceVariant, composer, 48, 4);
    }
}
