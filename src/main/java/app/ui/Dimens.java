/*
 * Holds text sizes as long values that B5.n_2.E builds from whole numbers, plus zero as an int
 * compile-time constant.
 */
package app.ui;

/**
 * Text size constants.
 */
public abstract class Dimens {
    public static final int zero = 0;
    public static final long bodyLargeSize = B5.n_2.E(18);
    public static final long displaySize = B5.n_2.E(56);
    public static final long titleSmallSize = B5.n_2.E(18);
    public static final long headlineSize = B5.n_2.E(28);
    public static final long titleLargeSize = B5.n_2.E(24);
    public static final long titleSize = B5.n_2.E(20);
    public static final long labelSize = B5.n_2.E(13);
    public static final long headlineLargeSize = B5.n_2.E(32);
    public static final long bodyMediumSize = B5.n_2.E(17);
    public static final long bodySize = B5.n_2.E(15);
    /**
     * This is the only fractional size, so it goes through B5.n_2.D with a double instead of E.
     */
    public static final long captionSize = B5.n_2.D(12.5);
}
