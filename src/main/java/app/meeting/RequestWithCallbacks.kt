/*
 * Runs a scene completion and passes its result to one of two callbacks. A failure with no message
 * falls back to a fixed text.
 */
package app.meeting

suspend fun requestWithCallbacks(
    container: AppContainer,
    prompt: String,
    model: String,
    messages: List<String>,
    onSuccess: (String, List<String>) -> Unit,
    onError: (String) -> Unit,
) {
    container.completeScene(prompt, model, messages).fold(
        onSuccess = { (description, lines) -> onSuccess(description, lines) },
        onFailure = { failure -> onError(failure.message ?: "未知错误") },
    )
}
