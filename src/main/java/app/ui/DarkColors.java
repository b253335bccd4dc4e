/*
 * Defines the dark theme's colors as long constants, each made by f0.M_2.d from a literal and read
 * as static fields. The text and border colors are assigned in the static block. Java runs static
 * initializers in textual order, so that block runs after every initializer written above it.
 */
package app.ui;

public abstract class DarkColors {
    public static final long background = f0.M_2.d(4279177493L);
    public static final long surface = f0.M_2.d(4279967783L);
    public static final long primary = f0.M_2.d(4280691765L);
    public static final long onPrimary = f0.M_2.d(4288526568L);
    public static final long secondary = f0.M_2.d(4282015383L);
    /**
     * tertiary uses the same literal as secondary, so the two hold equal values.
     */
    public static final long tertiary = f0.M_2.d(4282015383L);
    public static final long error = f0.M_2.d(4294965744L);
    public static final long success = f0.M_2.d(4279182663L);
    public static final long warning = f0.M_2.d(4292897365L);
    public static final long info = f0.M_2.d(4294296139L);
    public static final long muted = f0.M_2.d(4283060832L);
    public static final long outline = f0.M_2.d(4284047985L);
    /**
     * accent is built from the same literal as error.
     */
    public static final long accent = f0.M_2.d(4294965744L);
    public static final long textPrimary;
    public static final long textSecondary;
    public static final long textTertiary;
    public static final long borderSubtle;
    public static final long borderStrong;

    static {
        // Result unused.
        f0.M_2.d(4294965744L);
        textPrimary = f0.M_2.d(4282007883L);
        textSecondary = f0.M_2.d(4289311940L);
        textTertiary = f0.M_2.d(4284794778L);
        // borderSubtle and borderStrong reuse the literals of info and warning.
        borderSubtle = f0.M_2.d(4294296139L);
        borderStrong = f0.M_2.d(4292897365L);
    }
}
