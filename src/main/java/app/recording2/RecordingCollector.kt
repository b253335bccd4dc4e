package app.recording2

import androidx.datastore.preferences.core.Preferences
import app.settings.SettingsStore
import app.update.updateStoreData
import kotlinx.coroutines.flow.FlowCollector

/**
 * The map step of the stores' data flows (app.update.ProgressFlow), one class for all of them:
 * kind 1 reads UpdatePrefsStore's keys, any other kind SettingsStore's.
 */
class RecordingCollector(
    private val downstream: FlowCollector<Any?>,
    private val kind: Int,
    private val owner: Any,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val prefs = value as Preferences
        downstream.emit(if (kind == 1) updateStoreData(prefs) else (owner as SettingsStore).read(prefs))
    }
}
