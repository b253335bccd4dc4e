package app.ui

import androidx.compose.ui.unit.dp

/** Corner radii: small, medium and large steps, a pill radius, and the names the screens use. */
object LangPickerIcon {
    val small = 4.dp
    val medium = 8.dp
    val large = 16.dp
    /** Larger than any control is tall, so the ends turn fully round. */
    val radiusFull = 999.dp

    val sm = small
    val md = medium
    val lg = large
    val radiusLarge = large

    val button = small
    val buttonCorner = small
    val field = small
    val input = small
    val cornerRadius = small
    val bannerRadius = small
    val card = medium
    val cardRadius = medium
    val corner = medium
    val radius = medium
    val dialog = large
    val chip = radiusFull
    val pillCorner = radiusFull
}

typealias Radii = LangPickerIcon
typealias Corners = LangPickerIcon
typealias AppCorners = LangPickerIcon
typealias AppRadius = LangPickerIcon
typealias Radius = LangPickerIcon
typealias Ui2Corners = LangPickerIcon
typealias AppShapes = LangPickerIcon

val radiusSmall = Radii.small
val radiusMedium = Radii.medium
val radiusLarge = Radii.large
val CornerRadius = Radii.small
