/*
 * Draws one icon from a.a_2.I() tinted with colors.onSurfaceVariant. The typed invoke runs the
 * shared early-return check on flags and I() first.
 */
package app.history;

import J.o2_2;

import M.q_2;
import M.v_2;

import Y3.A_2;

import a.a_2;

import l4.n_2;

import app.ui.AppColors;

public final class LeadingIcon implements n_2 {
    public final AppColors colors;

    public LeadingIcon(AppColors colors) {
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
        // The content description is null, so the icon has no label text of its own. The tint is
        // read from colors on each pass that does not return early.
        o2_2.Icon_ww6aTOc(a_2.I(), null, null, this.colors.onSurfaceVariant, composer, 48, 4);
    }
}
