/*
 * Holds four dark palette colors. The primary and secondary entries share one literal, and the
 * divider goes through f0.M_2.c with an int instead of d.
 */
package app.ui;

/**
 * Color constants for the dark palette.
 */
public abstract class DarkPalette {
    public static final long primaryDark = f0.M_2.d(4294966777L);
    public static final long secondaryDark = f0.M_2.d(4294966777L);
    public static final long surfaceDark = f0.M_2.d(4287865528L);
    public static final long dividerDark = f0.M_2.c(1022739019);
}
