package app.settings

import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import app.recording.SettingsRequest

/**
 * One chip per SettingsRequest.ALL entry; the entry whose label is state.retention shows as selected.
 */
@Composable
fun RetentionOptionsRow(
    state: RecordingSettingsUi,
    onRetentionChange: (SettingsRequest) -> Unit,
) {
    FlowRow {
        SettingsRequest.ALL.forEach { r ->
            ChipDefault(r.label, state.retention == r.label) {
                onRetentionChange(r)
            }
        }
    }
}
