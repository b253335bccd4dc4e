/*
 * Icon content for a back button: draws the vector returned by C5.m_2.s(), tinted with
 * onSurfaceVariant, with a back-to-account content description for accessibility.
 */
package app.settings;

import J.IconKt;
import M.Composer;
import M.ComposerImpl;
import Y3.Unit;
import app.ui.AppColors;
import l4.Function2;

public final class BackAccountIcon implements Function2 {
    /**
     * Holds the whole colour set, but only onSurfaceVariant is read.
     */
    public final AppColors icon;

    public BackAccountIcon(AppColors icon) {
        this.icon = icon;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.a;
    }

    public final void invoke(Composer composer, int i) {
        if ((i & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        IconKt.Icon_ww6aTOc(C5.m_2.s(), "返回账号", null, this.icon.onSurfaceVariant, composer, 48, 4);
    }
}
