package app.ui

import androidx.compose.ui.unit.dp

/**
 * Spacing scale in dp, from xxs to xxl, and the names the screens give its steps. spacingSmall and
 * spacingLarge are the two base values; xxs and lg are the same steps.
 */
object LangPickerSpacing {
    val spacingSmall = 2.dp
    val spacingLarge = 20.dp

    val xxs = spacingSmall
    val xs = 8.dp
    val sm = 12.dp
    val md = 16.dp
    val lg = spacingLarge
    val xl = 24.dp
    val xxl = 32.dp

    val small = sm
    val medium = md
    val large = lg

    // Screen edges
    val screen = lg
    val screenHorizontal = lg
    val screenVertical = md
    val screenPaddingHorizontal = lg
    val screenPaddingVertical = md
    val horizontal = lg
    val vertical = sm
    val page = lg
    val contentPadding = md
    val compactPadding = xs
    val cardContentPadding = md
    val titlePadding = md
    val sheetVertical = md
    val sheetBottom = xl
    val bottom = md

    // Between blocks and sections
    val section = md
    val sectionGap = md
    val sectionTop = lg
    val sectionSpacing = md
    val blockGap = md
    val blockPadding = sm
    val introGap = sm

    // Between items and rows
    val itemGap = sm
    val itemSpacing = sm
    val rowSpacing = sm
    val rowVertical = xs
    val itemHorizontal = sm
    val itemHorizontalExtra = xxs
    val itemVertical = xs
    val itemVerticalExtra = xxs
    val buttonVertical = sm
    val chipVertical = xs
    val hintVertical = xs
    val fieldGap = xs
    val gap = xs
    val linkGap = xs
    val noteSpacing = xs
    val separatorGap = xs
    val horizontalGap = xs
    val smallSpacing = xs
    val tightGap = xxs
    val tightSpacing = xxs
    val a = xs
    val b = sm
    val c = md

    // Icons
    val iconSize = xl
    val iconPadding = xl
}

typealias Spacing = LangPickerSpacing
typealias AppSpacing = LangPickerSpacing

/** Spacing of tabs, rows and cards in the shared components. */
object TabItem {
    val spaceSmall = Spacing.xs
    val spaceMedium = Spacing.sm
    val spaceLarge = Spacing.md
    val spacingXSmall = Spacing.xs
    val spacingSmall = Spacing.sm
    val spacingMedium = Spacing.md
    val paddingLarge = Spacing.md
    val paddingHorizontal = Spacing.lg
    val paddingVertical = Spacing.md
}
