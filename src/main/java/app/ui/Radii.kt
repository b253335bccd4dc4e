package app.ui

import androidx.compose.ui.unit.dp

/** Corner radii: small, medium and large steps, a pill radius, and the names the screens use. */
object Radii {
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

typealias Corners = Radii
typealias AppCorners = Radii
typealias AppRadius = Radii
typealias Radius = Radii
typealias Ui2Corners = Radii
typealias AppShapes = Radii
typealias LangPickerIcon = Radii

val radiusSmall = Radii.small
val radiusMedium = Radii.medium
val radiusLarge = Radii.large
val CornerRadius = Radii.small
