/*
 * A single INSTANCE exposes two getters. Each looks up a composition local through the composer
 * and casts the result: getSubtitle reads LocalAppTextStyles as SubtitleColors. Neither getter
 * uses its changed argument.
 */
package app.ui;

/*
 * Reads the current theme colors from their composition locals.
 */
public final class ThemeAccessors {
    public static final ThemeAccessors INSTANCE = new ThemeAccessors();

    public final AppColors getColors(M.q_2 composer, int changed) {
        M.p1_2 local = ThemeDefaultsKt.LocalAppColors;
        return (AppColors) ((M.v_2) composer).m(local);
    }

    public final SubtitleColors getSubtitle(M.q_2 composer, int changed) {
        M.p1_2 local = ThemeDefaultsKt.LocalAppTextStyles;
        return (SubtitleColors) ((M.v_2) composer).m(local);
    }
}
