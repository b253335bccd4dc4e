/*
 * Immutable color palette holding eighteen packed color values and an isDark flag, with two shared
 * presets. The static block builds Dark from DarkColors with isDark true and Light from
 * LightColors with isDark false, once, when the class is first initialized; Companion is created
 * just before them. equals, hashCode and toString all walk the same eighteen colors in constructor
 * order and then isDark. A field added to the palette therefore has to be added to the constructor
 * and to all three methods together.
 */
package app.ui;

import Y0.BoolHashes;
import f0.Color;

public final class AppColors {
    /**
     * Color fields are declared in two groups, here and after the static block. Both groups are
     * set only by the constructor, and only these six have getters.
     */
    public final long background;
    public final long error;
    public final long onBackground;
    public final long onSurfaceVariant;
    public final long primary;
    public final long surface;

    public static final AppColorsCompanion Companion = new AppColorsCompanion();
    /**
     * Presets shared by every caller; they are final and hold only final primitive fields, so they
     * cannot change after initialization.
     */
    public static final AppColors Dark;
    public static final AppColors Light;

    /**
     * All eighteen color parameters are long, so two passed in the wrong order still compile and
     * silently swap colors. The presets below depend on this exact positional order, which ends
     * with isDark.
     */
    public AppColors(long background, long surface, long surfaceVariant, long primary, long primaryVariant,
                     long onPrimary, long accent, long highlight, long outline, long outlineVariant,
                     long outlineInteractive, long brandFill, long onBrand, long onBackground,
                     long onSurfaceVariant, long success, long warning, long error, boolean isDark) {
        this.background = background;
        this.surface = surface;
        this.surfaceVariant = surfaceVariant;
        this.primary = primary;
        this.primaryVariant = primaryVariant;
        this.onPrimary = onPrimary;
        this.accent = accent;
        this.highlight = highlight;
        this.outline = outline;
        this.outlineVariant = outlineVariant;
        this.outlineInteractive = outlineInteractive;
        this.brandFill = brandFill;
        this.onBrand = onBrand;
        this.onBackground = onBackground;
        this.onSurfaceVariant = onSurfaceVariant;
        this.success = success;
        this.warning = warning;
        this.error = error;
        this.isDark = isDark;
    }

    static {
        // Runs after Companion is set, because static initializers execute in source order. The
        // two presets differ only in their source class and in the final isDark argument.
        Dark = new AppColors(DarkColors.background, DarkColors.surface, DarkColors.surfaceVariant,
                DarkColors.primary, DarkColors.primaryVariant, DarkColors.onPrimary, DarkColors.accent,
                DarkColors.highlight, DarkColors.outline, DarkColors.outlineVariant, DarkColors.outlineInteractive,
                DarkColors.brandFill, DarkColors.onBrand, DarkColors.onBackground, DarkColors.onSurfaceVariant,
                DarkColors.success, DarkColors.warning, DarkColors.error, true);
        Light = new AppColors(LightColors.background, LightColors.surface, LightColors.surfaceVariant,
                LightColors.primary, LightColors.primaryVariant, LightColors.onPrimary, LightColors.accent,
                LightColors.highlight, LightColors.outline, LightColors.outlineVariant, LightColors.outlineInteractive,
                LightColors.brandFill, LightColors.onBrand, LightColors.onBackground, LightColors.onSurfaceVariant,
                LightColors.success, LightColors.warning, LightColors.error, false);
    }

    public final long surfaceVariant;
    public final long primaryVariant;
    public final long onPrimary;
    public final long accent;
    public final long highlight;
    public final long outline;
    public final long outlineVariant;
    public final long outlineInteractive;
    public final long brandFill;
    public final long onBrand;
    public final long success;
    public final long warning;
    public final boolean isDark;

    public final long getBackground() {
        return background;
    }

    public final long getError() {
        return error;
    }

    public final long getOnBackground() {
        return onBackground;
    }

    public final long getOnSurfaceVariant() {
        return onSurfaceVariant;
    }

    public final long getPrimary() {
        return primary;
    }

    public final long getSurface() {
        return surface;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity returns true at once. Any argument that is not an AppColors, null included,
        // fails the instanceof test and yields false.
        if (this == other) return true;
        if (!(other instanceof AppColors)) return false;
        AppColors that = (AppColors) other;
        // Each color pair goes through Color.c, and the && chain stops at the first false, so
        // isDark is compared only after all eighteen color checks pass.
        return Color.c(background, that.background)
                && Color.c(surface, that.surface)
                && Color.c(surfaceVariant, that.surfaceVariant)
                && Color.c(primary, that.primary)
                && Color.c(primaryVariant, that.primaryVariant)
                && Color.c(onPrimary, that.onPrimary)
                && Color.c(accent, that.accent)
                && Color.c(highlight, that.highlight)
                && Color.c(outline, that.outline)
                && Color.c(outlineVariant, that.outlineVariant)
                && Color.c(outlineInteractive, that.outlineInteractive)
                && Color.c(brandFill, that.brandFill)
                && Color.c(onBrand, that.onBrand)
                && Color.c(onBackground, that.onBackground)
                && Color.c(onSurfaceVariant, that.onSurfaceVariant)
                && Color.c(success, that.success)
                && Color.c(warning, that.warning)
                && Color.c(error, that.error)
                && isDark == that.isDark;
    }

    @Override
    public final int hashCode() {
        // Starts from Long.hashCode(background) times 31, then folds in the other seventeen colors
        // one at a time via hashCombine with multiplier 31, in the same order equals checks them.
        // Boolean.hashCode(isDark) is added to the total rather than folded in.
        return Boolean.hashCode(isDark)
                + BoolHashes.hashCombine(BoolHashes.hashCombine(BoolHashes.hashCombine(BoolHashes.hashCombine(BoolHashes.hashCombine(BoolHashes.hashCombine(BoolHashes.hashCombine(BoolHashes.hashCombine(BoolHashes.hashCombine(BoolHashes.hashCombine(BoolHashes.hashCombine(BoolHashes.hashCombine(BoolHashes.hashCombine(BoolHashes.hashCombine(BoolHashes.hashCombine(BoolHashes.hashCombine(BoolHashes.hashCombine(Long.hashCode(background) * 31, 31, surface), 31, surfaceVariant), 31, primary), 31, primaryVariant), 31, onPrimary), 31, accent), 31, highlight), 31, outline), 31, outlineVariant), 31, outlineInteractive), 31, brandFill), 31, onBrand), 31, onBackground), 31, onSurfaceVariant), 31, success), 31, warning), 31, error);
    }

    @Override
    public final String toString() {
        // Each color is rendered through Color.i and labelled with its field name, so Dark prints
        // as AppColors(background=..., ..., isDark=true).
        return "AppColors(background=" + Color.i(background)
                + ", surface=" + Color.i(surface)
                + ", surfaceVariant=" + Color.i(surfaceVariant)
                + ", primary=" + Color.i(primary)
                + ", primaryVariant=" + Color.i(primaryVariant)
                + ", onPrimary=" + Color.i(onPrimary)
                + ", accent=" + Color.i(accent)
                + ", highlight=" + Color.i(highlight)
                + ", outline=" + Color.i(outline)
                + ", outlineVariant=" + Color.i(outlineVariant)
                + ", outlineInteractive=" + Color.i(outlineInteractive)
                + ", brandFill=" + Color.i(brandFill)
                + ", onBrand=" + Color.i(onBrand)
                + ", onBackground=" + Color.i(onBackground)
                + ", onSurfaceVariant=" + Color.i(onSurfaceVariant)
                + ", success=" + Color.i(success)
                + ", warning=" + Color.i(warning)
                + ", error=" + Color.i(error)
                + ", isDark=" + isDark + ")";
    }
}
