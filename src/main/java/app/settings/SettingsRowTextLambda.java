/*
 * Wraps a call to SettingsScreenKt.switchSettingRow as a Function2. It stores title, subtitle,
 * enabled, onClick and style and passes them through.
 */
package app.settings;

import M.Composer;
import Y3.Unit;
import l4.Function1;
import l4.Function2;

public final class SettingsRowTextLambda implements Function2 {
    public final boolean enabled;
    public final String subtitle;
    public final int style;
    public final String title;
    public final Function1 onClick;

    public SettingsRowTextLambda(String title, String subtitle, boolean enabled, Function1 onClick, int style) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.onClick = onClick;
        this.style = style;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The changed argument is ignored; the stored style takes its place on every call.
        SettingsScreenKt.switchSettingRow(this.title, this.subtitle, this.enabled, this.onClick, (Composer) composer, this.style);
        return Unit.a;
    }
}
