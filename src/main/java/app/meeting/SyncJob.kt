/*
 * Forwards a boolean state to the container's item loader.
 */
package app.meeting

import androidx.compose.runtime.MutableState

class SyncJob(
    private val viewModel: AppContainer,
    private val state: MutableState<Boolean>,
) {
    suspend fun run() {
        viewModel.loadItems(state)
    }
}
