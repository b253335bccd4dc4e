package app.meeting

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.flow.MutableStateFlow

/** A bottom-bar or rail tab: its route, its title and its icon. */
data class TabItem(val route: String, val label: String, val icon: ImageVector)

/** Window width class: below 600dp Compact, from 840dp Expanded, Medium between. */
enum class WindowSizeClass { Compact, Medium, Expanded }

/** Whether a foldable is half-open, so the hinge band is drawn. */
sealed interface HingeState
data object HingeActive : HingeState
data object HingeNone : HingeState

/** The width of a separating fold, in pixels and in dp. */
data class HingeBandPx(val widthPx: Float, val widthDp: Dp)

/** Feature switches for the shell, by name. */
class FeatureFlags {
    val state = MutableStateFlow(Flags())
}

/** The switches known so far: each is on unless an override turns it off. */
data class Flags(val values: Map<String, Boolean> = emptyMap()) {
    fun overrides(): Map<String, Boolean> = values

    fun isEnabled(name: String, overrides: Map<String, Boolean>): Boolean = overrides[name] ?: true

    /** Whether the switches came from a server; null while none has answered. */
    fun loaded(): Boolean? = null
}

/** The line shown above the shell's content, when there is one. */
class BannerViewModel {
    val bannerText = MutableStateFlow<String?>(null)
}
