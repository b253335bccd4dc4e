package app.settings

import update.UpdateState

/**
 * Defaults have both toggles on, a blank version, Idle state and no install permission prompt.
 */
data class UpdateSettingsUi(
    val autoCheckEnabled: Boolean = true,
    val wifiOnly: Boolean = true,
    val currentVersion: String = "",
    val state: UpdateState = UpdateState.Idle,
    val needsInstallPermission: Boolean = false,
)
