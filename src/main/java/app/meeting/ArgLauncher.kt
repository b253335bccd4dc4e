package app.meeting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ArgLauncher(
    private val scope: CoroutineScope,
    private val viewModel: AppContainer,
    private val kind: Int,
) {
    /**
     * When kind is 0, the arguments must be String, List and Boolean. Any other kind expects List,
     * Function2 and a nullable Function1. A wrong type throws before any coroutine launches.
     */
    operator fun invoke(first: String, second: String, third: Any?, fourth: Any?, fifth: Any?) {
        if (kind == 0) {
            val context = third as String
            val terms = fourth as List<*>
            val flag = fifth as Boolean
            scope.launch { AcceptTermsJob(viewModel, first, second, context, terms, flag).run() }
        } else {
            val terms = third as List<*>
            val onOk = fourth as Function2<*, *, *>
            val onError = fifth as Function1<*, *>?
            scope.launch { TermsConfirmJob(viewModel, first, second, terms, onOk, onError).run() }
        }
    }
}
