package app.ui

import androidx.compose.ui.unit.dp

/** Fixed sizes of avatars, touch targets and rows. */
object Sizes {
    val avatarSize = 52.dp
    /** The same 48dp as MinTouchTargetSize. */
    val minTouchTarget = 48.dp
    val touchTarget = minTouchTarget
    val minHeight = minTouchTarget
    val listRowMinHeight = 56.dp
}

typealias TopBarIconSize = Sizes
typealias ButtonDimens = Sizes

/** Shadow elevation of cards and sheets. */
object AppElevation {
    val card = 2.dp
    val sheet = 8.dp
}

val SectionSpacing = Spacing.xs
val FallbackHingeWidth = Dimens.hingeWidth
