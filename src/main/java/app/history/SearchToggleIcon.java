/*
 * Draws the search toggle icon from the searchOpen state. When the flag holds, it shows B5.n_2.q()
 * with "关闭搜索" (close search); otherwise it shows B5.n_2.B() with "搜索" (search).
 */
package app.history;

import J.o2_2;

import M.k0_2;
import M.q_2;
import M.v_2;

import Y3.A_2;

import l4.n_2;

import app.ui.AppColors;

public final class SearchToggleIcon implements n_2 {
    public final AppColors colors;
    public final k0_2 searchOpen;

    public SearchToggleIcon(k0_2 searchOpen, AppColors colors) {
        this.colors = colors;
        this.searchOpen = searchOpen;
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
        k0_2 searchState = this.searchOpen;
        // The icon is picked through SessionScreensKt.readFlag, but the description is picked by
        // casting searchOpen.getValue() to Boolean. A non-Boolean value throws ClassCastException.
        o2_2.Icon_ww6aTOc(SessionScreensKt.readFlag(searchState) ? B5.n_2.q() : B5.n_2.B(), ((Boolean) searchState.getValue()).booleanValue() ? "关闭搜索" : "搜索", null, this.colors.onSurfaceVariant, composer, 0, 4);
    }
}
