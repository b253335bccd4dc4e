package app.settings

import app.recording.ExportStats
import app.recording.StorageLocation

/** UI state for the recording settings group. */
data class RecordingSettingsUi(
    val autoSaveRecording: Boolean = true,
    val retention: String = "",
    val retentionOptions: List<String> = emptyList(),
    val location: String = "",
    val usage: ExportStats? = null,
    val usageWhy: String? = null,
    val capturing: Boolean = false,
    val lastError: String? = null,
    val captureDropFrames: Int = 0,
    /** Where recordings are saved. */
    val effectiveLocation: StorageLocation = StorageLocation.RECORDINGS,
    /** Last notice about switching or resolving the location, shown in the group. */
    val folderNotice: String? = null,
    /** Exported files' footprint. */
    val exportedStats: ExportStats? = null,
    /** Label of the picked SAF tree. */
    val folderDisplayName: String? = null,
)
