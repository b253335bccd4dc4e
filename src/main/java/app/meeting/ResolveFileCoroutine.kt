package app.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Resolves the file named by the manifest on the IO dispatcher, then updates [resultState]. */
private suspend fun resolveFile(
    resultState: MutableState<UriHandler>,
    stateHolder: State<LegalManifest?>,
    container: AppContainer,
) {
    // Prefers product and falls back to revision; null when the manifest is null.
    val fileName = stateHolder.value?.product ?: stateHolder.value?.revision
    withContext(Dispatchers.IO) { container.resolveFile(fileName) }
    // Set once the IO call returns, whatever it produced.
    resultState.value = UriHandler.Unit
}
