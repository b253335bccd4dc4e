/*
 * Decides what a start action does by checking, in order, a block reason, microphone permission
 * and the capture source. When the action is neither blocked nor missing mic permission, it either
 * starts the presenter directly or, for system audio without a projection grant, marks a request
 * as pending and launches the screen-capture request in the given scope.
 */
package app.live.ui

import android.content.Intent
import android.media.projection.MediaProjectionManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.live.LivePresenter
import app.live.LiveUiState

class ScreenCaptureAction(
    val blockReason: String?,
    val onBlocked: () -> Unit,
    val hasMicPermission: Boolean,
    val presenter: LivePresenter,
    val showMicPermissionDialog: MutableState<Boolean>,
    val uiState: State<LiveUiState>,
    val projectionGranted: MutableState<Boolean>,
    val scope: CoroutineScope,
    val requestingProjection: MutableState<Boolean>,
    val projectionManager: MediaProjectionManager?,
    val projectionLauncher: ActivityResultLauncher<Intent>
) : Function0<kotlin.Unit> {
    override fun invoke() {
        // A non-null block reason takes precedence over every other check, including missing
        // permission.
        if (blockReason != null) {
            onBlocked()
        } else if (!hasMicPermission) {
            showMicPermissionDialog.value = true
        } else {
            val audioSource = uiState.value.captureSource
            // Only the exact string "system" counts as system audio, and any other source value
            // starts capture directly.
            val systemAudio = audioSource == "system"
            // Capturing system audio needs a screen-capture grant first.
            if (systemAudio && !projectionGranted.value) {
                // The flag is set before the coroutine is launched, so it is already true while
                // the request runs.
                requestingProjection.value = true
                scope.launch { ScreenCaptureRequester(presenter, projectionManager, projectionLauncher)() }
            } else {
                // Reached for non-system sources, or for system audio once the projection has been
                // granted.
                presenter.start()
            }
        }
    }
}
