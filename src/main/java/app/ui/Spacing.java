/*
 * Two float spacing constants shared by callers: 2 and 20.
 */
package app.ui;

public abstract class Spacing {
    public static final float spacingSmall = 2;
    public static final float spacingLarge = 20;
}
