/*
 * Holds avatarSize as the float 52, with no conversion applied.
 */
package app.ui;

/**
 * Avatar size.
 */
public abstract class Sizes {
    public static final float avatarSize = 52;
}
