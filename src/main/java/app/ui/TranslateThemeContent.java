/*
 * Carries the arguments for either TranslateTheme (kind 0) or TtsEntry (kind 1), and each
 * constructor fixes kind. items holds a Float or a List, and theme holds the content callback or a
 * Y.r_2 value; invoke casts them back per kind. Both calls receive enabled, M.e_2.H(changed | 1)
 * and padding.
 */
package app.ui;

import java.util.List;
import app.live.ui.TtsComponents;

public final class TranslateThemeContent implements l4.n_2 {
    public final int kind;
    public final Object items, theme;
    public final boolean enabled;
    public final int changed, padding;

    /**
     * The Float is kept boxed in items and cast back to Float, so a null passed here reaches
     * TranslateTheme as null.
     */
    public TranslateThemeContent(boolean enabled, Float f, l4.n_2 content, int i, int i2) {
        this.kind = 0;
        this.enabled = enabled;
        this.items = f;
        this.theme = content;
        this.changed = i;
        this.padding = i2;
    }

    public TranslateThemeContent(List list, Y.r_2 modifier, boolean z, int i, int i2) {
        this.kind = 1;
        this.items = list;
        this.theme = modifier;
        this.enabled = z;
        this.changed = i;
        this.padding = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        M.q_2 composer = (M.q_2) p0;

        // Bit 0 is set once before the switch and shared by both branches, so a stored 0 reaches
        // the callee as H(1).
        int flags = this.changed | 1;
        switch (this.kind) {
            case 0:
                Float f = (Float) this.items;

                int updateChangedFlags = M.e_2.H(flags);
                ThemeDefaultsKt.TranslateTheme(this.enabled, f, (l4.n_2) this.theme, composer, updateChangedFlags, this.padding);
                break;
            default:
                List list = (List) this.items;
                Y.r_2 modifier = (Y.r_2) this.theme;
                int updateChangedFlags2 = M.e_2.H(flags);
                TtsComponents.TtsEntry(list, modifier, this.enabled, composer, updateChangedFlags2, this.padding);
        }
        return Y3.A_2.a;
    }
}
