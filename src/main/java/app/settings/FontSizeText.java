/*
 * Shows the current font size from SettingsState followed by a fixed note on the 18–56 range, in
 * onSurfaceVariant with typography style l.
 */
package app.settings;

import J.MaterialTheme;
import J.TextKt;
import M.Composer;
import M.ComposerImpl;
import Y3.Unit;
import app.ui.AppColors;
import l4.Function2;

public final class FontSizeText implements Function2 {
    public final SettingsState settings;
    public final AppColors colors;

    public FontSizeText(SettingsState settings, AppColors colors) {
        this.settings = settings;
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
        // The cast to int truncates toward zero, so 24.7 shows as "24 sp". The range in the note
        // is fixed wording and is not derived from the value.
        TextKt.Text__4IGK_g((((int) this.settings.fontSize) + " sp（越大越容易看清，范围 18–56）"), null, this.colors.onSurfaceVariant, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.a.getTypography(composer, 0).l, composer, 0, 0, 65530);
    }
}
