/*
 * Runs refreshLegal on the IO dispatcher with the session manifest's touch value, then
 * host.onAppForeground, and only after both succeed publishes ClipHandler to the result state.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.legal.LegalManifest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FocusManagerHandle(
    private val resultState: MutableState<ClipHandler>,
    private val sessionState: State<LegalManifest?>,
    private val host: SceneRepository,
) {
    suspend fun run() {
        val touch = sessionState.value?.touch
        withContext(Dispatchers.IO) { refreshLegal(host, touch) }
        host.onAppForeground()
        resultState.value = ClipHandler
    }
}
