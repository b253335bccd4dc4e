/*
 * Draws the settings title text in typography style g with FontWeight.t. The modifier is passed
 * through D0.l_2.a with a FormFieldCallback(13) that is created once and then reused.
 */
package app.settings;

import F0.TextStyle;
import J.MaterialTheme;
import J.TextKt;
import K0.FontWeight;
import M.Composer;
import M.ComposerImpl;
import M.p_2;
import Y.o_2;
import Y3.Unit;
import app.meeting.ui.FormFieldCallback;
import l4.Function1;
import l4.Function2;

public final class SettingsTitle implements Function2 {
    /**
     * A single instance is enough because nothing is captured.
     */
    public static final SettingsTitle SettingsTitleInstance = new SettingsTitle();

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
        TextStyle textStyle = MaterialTheme.a.getTypography(composer, 0).g;
        FontWeight fontWeight = FontWeight.t;
        o_2 modifierCompanion = o_2.p;
        ComposerImpl composerImpl2 = (ComposerImpl) composer;
        composerImpl2.d0(9826471);
        Object semantics = composerImpl2.S();
        // There is no key check, only the p_2.a test, so the stored callback is not rebuilt
        // because of any input change.
        if (semantics == p_2.a) {
            semantics = new FormFieldCallback(13);
            composerImpl2.n0(semantics);
        }
        composerImpl2.s(false);
        // The weight is passed separately alongside the style taken from the theme typography.
        TextKt.Text__4IGK_g("设置", D0.l_2.a(modifierCompanion, false, (Function1) semantics), 0L, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composerImpl2, 196614, 0, 65500);
    }
}
