/*
 * Icon content for a more-settings control: draws the vector from o0.c_2.J(), tinted with
 * onSurfaceVariant, with a more-settings content description.
 */
package app.settings;

import J.IconKt;
import M.Composer;
import M.ComposerImpl;
import Y3.Unit;
import app.ui.AppColors;
import l4.Function2;

public final class MoreSettingsIcon implements Function2 {
    /**
     * Only onSurfaceVariant is read from this colour set.
     */
    public final AppColors icon;

    public MoreSettingsIcon(AppColors icon) {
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
        IconKt.Icon_ww6aTOc(o0.c_2.J(), "更多设置", null, this.icon.onSurfaceVariant, composer, 48, 4);
    }
}
