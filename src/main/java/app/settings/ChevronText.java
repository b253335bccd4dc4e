/*
 * Draws a single right-pointing chevron character as text, in onSurfaceVariant colour with
 * typography style j.
 */
package app.settings;

import J.MaterialTheme;
import J.TextKt;
import M.Composer;
import M.ComposerImpl;
import Y3.Unit;
import app.ui.AppColors;
import l4.Function2;

public final class ChevronText implements Function2 {
    /**
     * Only onSurfaceVariant is read from this colour set.
     */
    public final AppColors colors;

    public ChevronText(AppColors colors) {
        this.colors = colors;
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
        TextKt.Text__4IGK_g("›", null, this.colors.onSurfaceVariant, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.a.getTypography(composer, 0).j, composer, 6, 0, 65530);
    }
}
