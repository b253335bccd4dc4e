/*
 * Holds four light palette colors. Primary and secondary share one literal, and the divider uses
 * f0.M_2.c with the same int as the divider in DarkPalette.
 */
package app.ui;

/**
 * Color constants for the light palette.
 */
public abstract class LightPalette {
    public static final long primaryLight = f0.M_2.d(4279900698L);
    public static final long secondaryLight = f0.M_2.d(4279900698L);
    public static final long surfaceLight = f0.M_2.d(4285227605L);
    public static final long dividerLight = f0.M_2.c(1022739019);
}
