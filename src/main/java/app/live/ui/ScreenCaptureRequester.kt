/*
 * Wraps the capture consent request as a suspend call that first notifies the presenter and then
 * launches the system screen capture intent through the given launcher.
 */
package app.live.ui

import android.content.Intent
import android.media.projection.MediaProjectionManager
import androidx.activity.result.ActivityResultLauncher
import app.live.LivePresenter

internal class ScreenCaptureRequester(
    private val sceneStore: LivePresenter,
    private val projectionManager: MediaProjectionManager?,
    private val captureLauncher: ActivityResultLauncher<Intent>,
) {
    suspend operator fun invoke() {
        // Let the presenter finish its part before asking for capture consent.
        sceneStore.onScreenCaptureRequested()
        // With no projection manager, no intent is launched and only the presenter is notified.
        val intent = projectionManager?.createScreenCaptureIntent()
        if (intent != null) {
            captureLauncher.launch(intent)
        }
    }
}
