package app.meeting

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class DelayJob(
    private val viewModel: AppContainer,
) : suspend (CoroutineScope) -> Any? {
    /** The form the Java table builds, as a suspend block; the continuation is not kept. */
    constructor(viewModel: AppContainer, continuation: Continuation<*>?) : this(viewModel)

    override suspend fun invoke(scope: CoroutineScope) = run()

    // Gives up after 300 ms and yields null.
    suspend fun run(): Any? = withTimeoutOrNull(300L) {
        // A null result cannot tell a timeout apart from the loader itself returning null.
        SettingsLoader(viewModel).invoke()
    }
}
