package app.settings

import app.recording.ExportStats
import app.recording.SettingsRequest
import app.recording.StorageLocation

/** UI state for the recording settings group. */
data class RecordingSettingsUi(
    val saveLocally: Boolean = true,
    val retention: SettingsRequest = SettingsRequest.DEFAULT,
    val location: String = "",
    val usage: ExportStats? = null,
    val problem: String? = null,
    val active: Boolean = false,
    val lastProblem: String? = null,
    val droppedFrames: Int = 0,
    /** Where recordings are saved. */
    val locationTier: StorageLocation = StorageLocation.RECORDINGS,
    /** Last notice about switching or resolving the location, shown in the group. */
    val locationTierNotice: String? = null,
    /** App-cache footprint. */
    val cacheUsage: ExportStats? = null,
    /** Label of the picked SAF tree. */
    val safTreeLabel: String? = null,
)
