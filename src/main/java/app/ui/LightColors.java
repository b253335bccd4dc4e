/*
 * Defines the light theme's colors under the same field names as DarkColors, each a long made by
 * f0.M_2.d from a literal. The static block sets the text and border values, and it runs after the
 * field initializers above it because Java runs static initializers in textual order.
 */
package app.ui;

public abstract class LightColors {
    public static final long background = f0.M_2.d(4294965744L);
    public static final long surface = f0.M_2.d(4294966777L);
    public static final long primary = f0.M_2.d(4294109660L);
    public static final long onPrimary = f0.M_2.d(4279974507L);
    public static final long secondary = f0.M_2.d(4279182663L);
    /**
     * tertiary reuses the literal of onPrimary.
     */
    public static final long tertiary = f0.M_2.d(4279974507L);
    public static final long error = f0.M_2.d(4294967295L);
    /**
     * success and error share one literal, so they hold the same color.
     */
    public static final long success = f0.M_2.d(4294967295L);
    public static final long warning = f0.M_2.d(4291313967L);
    public static final long info = f0.M_2.d(4294296139L);
    public static final long muted = f0.M_2.d(4292661179L);
    public static final long outline = f0.M_2.d(4288253566L);
    public static final long accent = f0.M_2.d(4279900698L);
    public static final long textPrimary;
    public static final long textSecondary;
    public static final long textTertiary;
    public static final long borderSubtle;
    public static final long borderStrong;

    static {
        // Result unused.
        f0.M_2.d(4279900698L);
        textPrimary = f0.M_2.d(4293780952L);
        textSecondary = f0.M_2.d(4284240710L);
        textTertiary = f0.M_2.d(4281236823L);
        borderSubtle = f0.M_2.d(4290214175L);
        borderStrong = f0.M_2.d(4289930782L);
    }
}
