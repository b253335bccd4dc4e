/*
 * Draws a fixed prompt to view the instructions and help, in onBackground colour with typography
 * style j.
 */
package app.settings;

import J.MaterialTheme;
import J.TextKt;
import M.Composer;
import M.ComposerImpl;
import Y3.Unit;
import app.ui.AppColors;
import l4.Function2;

public final class HelpLinkText implements Function2 {
    /**
     * Only onBackground is read from this colour set.
     */
    public final AppColors colors;

    public HelpLinkText(AppColors colors) {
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
        TextKt.Text__4IGK_g("看看说明与帮助", null, this.colors.onBackground, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.a.getTypography(composer, 0).j, composer, 6, 0, 65530);
    }
}
