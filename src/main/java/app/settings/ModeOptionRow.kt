package app.settings

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import app.auth.ModeOption

/** 模式选择 chip 组（FlowRow 内），当前模式为选中态。 */
@Composable
internal fun FlowRowScope.ModeOptionRow(state: SettingsState, onSelect: (ModeOption) -> Unit) =
    ModeOption.entries.forEach { m ->
        selectableChipDefault(m.label, selected = state.mode == m) { onSelect(m) }
    }
