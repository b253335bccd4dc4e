/*
 * Collects the app's text sizes in sp. It also re-exports spacing and radius steps under the names
 * the screens use, and the subtitle default feeds the stored font size default. Every spacing and
 * radius name here resolves to a Spacing or Radii value, so changing a step there moves all of its
 * names.
 */
package app.ui

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Text sizes, and the spacing, radius and size names the screens read from Dimens. The subtitle
 * size runs from bodyLargeSize to displaySize.
 */
object Dimens {
    /**
     * This is an Int, not a Dp or Sp, so callers must convert it.
     */
    const val zero = 0
    /**
     * 18 sp and 56 sp are the two ends of the subtitle range. titleSmallSize below is also 18 sp.
     */
    val bodyLargeSize = 18.sp
    val displaySize = 56.sp
    val titleSmallSize = 18.sp
    val headlineSize = 28.sp
    val titleLargeSize = 24.sp
    val titleSize = 20.sp
    val labelSize = 13.sp
    val headlineLargeSize = 32.sp
    val bodyMediumSize = 17.sp
    val bodySize = 15.sp
    /** The only fractional size. */
    val captionSize = 12.5.sp

    /**
     * These aliases share values with the sizes above: textDisplaySmall is 56 sp and textSmall is
     * 12.5 sp.
     */
    val textDisplaySmall = displaySize
    val textHeadlineLarge = headlineLargeSize
    val textHeadline = headlineSize
    val textTitle = titleSize
    val textMedium = bodyMediumSize
    val textBody = bodySize
    val textLabel = labelSize
    val textSmall = captionSize

    /** Default subtitle size, as the live screen starts with. */
    val defaultFontSize = 30.sp
    val transcriptTextSize = defaultFontSize

    /**
     * These resolve through Spacing: spacingSmall is 2 dp, spacingMedium 12, spacingLarge 20 and
     * spacingSection 24.
     */
    val spacingSmall = Spacing.spacingSmall
    val spacingMedium = Spacing.sm
    val spacingLarge = Spacing.spacingLarge
    val spacingSection = Spacing.xl
    val spacingScreen = Spacing.lg
    val spacingSheet = Spacing.lg
    val paddingMedium = Spacing.md
    val pageHorizontal = Spacing.lg
    val screenPadding = Spacing.lg
    val sectionSpacing = Spacing.md
    val rowPadding = Spacing.sm
    val spaceS = Spacing.xs
    val spaceM = Spacing.md
    val spaceL = Spacing.lg
    val spaceXl = Spacing.xl
    val spaceXxl = Spacing.xxl

    val radiusSmall = Radii.small
    val radiusMedium = Radii.medium
    val radiusLarge = Radii.large
    val radiusSheet = Radii.large
    /**
     * radiusChip is the 999 dp pill radius.
     */
    val radiusChip = Radii.chip
    val cornerRadius = Radii.medium

    val iconSmall = 18.dp
    /**
     * The hinge width is Spacing.xl, 24 dp.
     */
    val hingeWidth = Spacing.xl
}

/**
 * Three more names for the same object.
 */
typealias AppTypography = Dimens
typealias UiDimens = Dimens
typealias AppDimens = Dimens

/**
 * Settings uses this 30 sp value as its fontSize default.
 */
val DefaultCaptionSize = Dimens.defaultFontSize
