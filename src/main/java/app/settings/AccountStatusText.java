/*
 * Shows the account line of the settings screen: the account name from SettingsState or, when
 * there is none, a hint chosen by accountLoading, drawn in onSurfaceVariant with typography style
 * l.
 */
package app.settings;

import C5.l_2;
import J.MaterialTheme;
import J.TextKt;
import M.Composer;
import M.ComposerImpl;
import Y3.Unit;
import app.ui.AppColors;
import l4.Function2;

public final class AccountStatusText implements Function2 {
    public final SettingsState state;
    public final AppColors colors;

    public AccountStatusText(SettingsState state, AppColors colors) {
        this.state = state;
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
        SettingsState settingsState = this.state;
        String text = settingsState.accountName;
        // A missing or blank account name falls back to a loading or logged-out hint
        if (text != null) {
            // A name for which l_2.s0 returns true is set to null, so it takes the same fallback
            // as a missing name.
            if (!!l_2.s0(text)) {
                text = null;
            }
            if (text == null) {
                text = settingsState.accountLoading ? "账号信息读取中…" : "未登录";
            }
        } else {
            // Example: a null accountName with accountLoading true shows the reading-account text;
            // with accountLoading false it shows the not-logged-in text.
            text = settingsState.accountLoading ? "账号信息读取中…" : "未登录";
        }
        TextKt.Text__4IGK_g(text, null, this.colors.onSurfaceVariant, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.a.getTypography(composer, 0).l, composer, 0, 0, 65530);
    }
}
