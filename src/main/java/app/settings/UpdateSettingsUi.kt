/*
 * Immutable update-settings snapshot; by default auto-check and wifiOnly are on, the state is idle
 * and no install permission is needed.
 */
package app.settings

import app.update.UpdateIdle
import app.update.UpdateState

data class UpdateSettingsUi(
    val autoCheckEnabled: Boolean = true,
    val wifiOnly: Boolean = true,
    val currentVersion: String = "",
    val state: UpdateState = UpdateIdle,
    val needsInstallPermission: Boolean = false,
)
