/*
 * Draws one selectable chip per ContrastLevel and reports taps through onSelect. The chip marked
 * selected is the level whose value lies nearest the stored contrast.
 */
package app.settings

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import app.translate.ui.ContrastLevel
import kotlin.math.abs

/** 对比度：选最近的档。 */
@Composable
internal fun FlowRowScope.ContrastOptionRow(state: SettingsState, onSelect: (ContrastLevel) -> Unit) {
    // Nearest is by absolute difference; on a tie, minByOrNull keeps the earlier entry.
    val cur = ContrastLevel.entries.minByOrNull { abs(it.value - state.contrast) } ?: ContrastLevel.default
    ContrastLevel.entries.forEach { c ->
        val label = when (c) { ContrastLevel.SOFT -> "更淡"; ContrastLevel.STD -> "标准"; ContrastLevel.STRONG -> "更清楚" }
        selectableChipDefault(label, selected = cur == c) { onSelect(c) }
    }
}
