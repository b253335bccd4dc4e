/*
 * Wraps a call to SettingsScreenKt.previewBlock as a Function2. It stores the four arguments and
 * later passes them through with style as the final int.
 */
package app.settings;

import M.Composer;
import Y3.Unit;
import l4.Function2;

public final class SettingsRowFloatLambda implements Function2 {
    public final int style;
    public final String subtitle;
    public final String title;
    public final float value;
    public final String weight;

    public SettingsRowFloatLambda(String title, String subtitle, String weight, float value, int style) {
        this.title = title;
        this.subtitle = subtitle;
        this.weight = weight;
        this.value = value;
        this.style = style;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The changed argument is ignored; the stored style is passed in its place on every call.
        SettingsScreenKt.previewBlock(this.title, this.subtitle, this.weight, this.value, (Composer) composer, this.style);
        return Unit.a;
    }
}
