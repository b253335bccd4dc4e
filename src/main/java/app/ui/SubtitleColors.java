/*
 * Immutable set of subtitle colors: four packed colors and two alpha values, with Dark and Light
 * presets built from DarkPalette and LightPalette. Both presets use the same alphas, 0.62 for the
 * draft and 0.5 for the mask, and differ only in their colors. equals, hashCode and toString all
 * cover the same six fields, so a new field needs all three updated.
 */
package app.ui;

import Y0.BoolHashes;
import f0.Color;

public final class SubtitleColors {
    public final long finalColor;
    public final long draftColor;
    public final float draftAlpha;
    public final float maskAlpha;
    public final long sourceColor;
    public final long reviseHighlightBg;

    public static final SubtitleColorsCompanion Companion = new SubtitleColorsCompanion();
    public static final SubtitleColors Dark;
    public static final SubtitleColors Light;

    /**
     * A long passed where a float is expected still compiles through widening, so swapped color
     * and alpha positions are not caught and must be checked by hand.
     */
    public SubtitleColors(long finalColor, long draftColor, float draftAlpha, float maskAlpha,
                          long sourceColor, long reviseHighlightBg) {
        this.finalColor = finalColor;
        this.draftColor = draftColor;
        this.draftAlpha = draftAlpha;
        this.maskAlpha = maskAlpha;
        this.sourceColor = sourceColor;
        this.reviseHighlightBg = reviseHighlightBg;
    }

    static {
        Dark = new SubtitleColors(DarkPalette.primaryDark, DarkPalette.secondaryDark, 0.62f, 0.5f,
                DarkPalette.surfaceDark, DarkPalette.dividerDark);
        Light = new SubtitleColors(LightPalette.primaryLight, LightPalette.secondaryLight, 0.62f, 0.5f,
                LightPalette.surfaceLight, LightPalette.dividerLight);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SubtitleColors)) return false;
        SubtitleColors that = (SubtitleColors) other;
        return Color.c(finalColor, that.finalColor)
                && Color.c(draftColor, that.draftColor)
                && Float.compare(draftAlpha, that.draftAlpha) == 0
                && Float.compare(maskAlpha, that.maskAlpha) == 0
                && Color.c(sourceColor, that.sourceColor)
                && Color.c(reviseHighlightBg, that.reviseHighlightBg);
    }

    @Override
    public final int hashCode() {
        // Folds draftColor, draftAlpha, maskAlpha and sourceColor onto Long.hashCode(finalColor)
        // times 31. Long.hashCode(reviseHighlightBg) is then added rather than folded in.
        return Long.hashCode(reviseHighlightBg) + BoolHashes.hashCombine(BoolHashes.hashCombineFloat(maskAlpha,
                BoolHashes.hashCombineFloat(draftAlpha, BoolHashes.hashCombine(Long.hashCode(finalColor) * 31, 31, draftColor), 31), 31), 31, sourceColor);
    }

    @Override
    public final String toString() {
        // Three labels are shortened from their field names: final, draft and source.
        // BoolHashes.appendToString appends the last color and the closing parenthesis.
        return BoolHashes.appendToString(new StringBuilder("SubtitleColors(final=")
                .append(Color.i(finalColor))
                .append(", draft=")
                .append(Color.i(draftColor))
                .append(", draftAlpha=")
                .append(draftAlpha)
                .append(", maskAlpha=")
                .append(maskAlpha)
                .append(", source=")
                .append(Color.i(sourceColor))
                .append(", reviseHighlightBg="), Color.i(reviseHighlightBg), ")");
    }
}
