/*
 * A callback that turns a settings action into a coroutine on the given scope. With kind 0, the
 * argument is a StorageLocation and SettingsLoadCoroutine starts. With any other kind, the
 * argument is a tree URI string and SettingsSaveCoroutine starts. Both coroutines get the same
 * repository and the same tier, free-space, loading and overlay-request states, so their results
 * land in shared UI state. invoke returns at once and does not wait for the launched work.
 */
package app.meeting

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.recording.RecordingLocationStore
import app.recording.StorageLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SettingsCallback(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val repository: RecordingLocationStore,
    private val tierState: MutableState<StorageLocation?>,
    private val availableGiBState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val mExpressOverlayRequest: MutableIntState,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Passing any other type throws ClassCastException before anything is launched.
                val tier = p1 as StorageLocation
                scope.launch {
                    SettingsLoadCoroutine(
                        repository,
                        tier,
                        tierState,
                        availableGiBState,
                        loadingState,
                        mExpressOverlayRequest
                    )
                }
                return
            }
            else -> {
                val treeUri = p1 as String
                scope.launch {
                    SettingsSaveCoroutine(
                        repository,
                        treeUri,
                        tierState,
                        availableGiBState,
                        loadingState,
                        mExpressOverlayRequest
                    )
                }
                return
            }
        }
    }
}
