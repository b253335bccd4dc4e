/*
 * Names text sizes by role, each taken from a Dimens size.
 */
package app.ui

/** Text sizes by role, from the Dimens sizes. */
object FontSizes {
    val caption = Dimens.captionSize
    val label = Dimens.labelSize
    /**
     * countLabel and button share the label and body sizes.
     */
    val countLabel = Dimens.labelSize
    val body = Dimens.bodySize
    val button = Dimens.bodySize
    val title = Dimens.titleSize
    val price = Dimens.titleLargeSize
    val headline = Dimens.headlineSize
}

/**
 * Three more names for the same object.
 */
typealias AppTextSize = FontSizes
typealias TextSizes = FontSizes
typealias TypeScale = FontSizes
