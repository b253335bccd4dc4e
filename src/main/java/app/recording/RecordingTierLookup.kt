/*
 * Finds the SettingsRequest with a matching id. Null or unknown ids give DEFAULT.
 */
package app.recording

internal object RecordingTierLookup {
    @JvmStatic
    fun findTierById(id: String?): SettingsRequest =
        SettingsRequest.entries.firstOrNull { it.id == id } ?: SettingsRequest.DEFAULT
}
