/*
 * Shows one selectable chip per StorageLocation and highlights state.effectiveLocation; choosing
 * the SAF tree opens a folder picker instead of switching at once.
 */
package app.settings

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import app.recording.StorageLocation

@Composable
fun LocationTierOptions(
    state: RecordingSettingsUi,
    onPickSaf: ManagedActivityResultLauncher<Uri?, Uri?>,
    onLocationTierChange: (StorageLocation) -> Unit,
) {
    FlowRow {
        StorageLocation.entries.forEach { t ->
            // Chip shows the label without its full-width parenthesized note.
            ChipDefault(
                t.title.substringBefore("（"),
                state.effectiveLocation == t,
            ) {
                // SAF_TREE launches the picker with no starting Uri and does not call
                // onLocationTierChange; every other tier is applied right away.
                if (t == StorageLocation.SAF_TREE) onPickSaf.launch(null) else onLocationTierChange(t)
            }
        }
    }
}
