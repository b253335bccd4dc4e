package app.meeting

import kotlinx.coroutines.withTimeoutOrNull

class DelayJob(
    private val viewModel: AppContainer,
) {
    // Gives up after 300 ms and yields null.
    suspend fun run(): Any? = withTimeoutOrNull(300L) {
        // A null result cannot tell a timeout apart from the loader itself returning null.
        SettingsLoader(viewModel).invoke()
    }
}
