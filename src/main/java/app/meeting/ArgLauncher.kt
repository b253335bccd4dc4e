/*
 * Launches one of two scene requests in the given scope, picking the request by kind and casting
 * the three untyped arguments to the shapes it needs.
 */
package app.meeting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ArgLauncher(
    private val scope: CoroutineScope,
    private val viewModel: AppContainer,
    private val kind: Int,
) {
    operator fun invoke(first: String, second: String, third: Any?, fourth: Any?, fifth: Any?) {
        // Kind 0 expects a String, a List and a Boolean; any other kind expects a List, a success
        // callback and an optional error callback, and a wrong type throws before launch.
        if (kind == 0) {
            val context = third as String
            val terms = fourth as List<String>
            val flag = fifth as Boolean
            scope.launch { CreateSceneCall(viewModel, first, second, context, terms, flag)() }
        } else {
            val terms = third as List<String>
            val onOk = fourth as (String, List<String>) -> Unit
            // A null error callback means failures are passed to a handler that does nothing.
            val onError = fifth as ((String) -> Unit)?
            scope.launch { requestWithCallbacks(viewModel, first, second, terms, onOk) { onError?.invoke(it) } }
        }
    }
}
