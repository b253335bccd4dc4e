/*
 * Saves a consent flag through the current auth state's API. If that call returns a failure, it
 * logs the error and makes one more attempt after a pause.
 */
package app.meeting

import app.common.AppResult as AuthResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ConsentRetryCoroutine(private val viewModel: AppContainer) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val r = viewModel.authState.value.api.saveConsent("live_audio_text", "2026-11-01", true)
        if (r is AuthResult.Failure) {
            viewModel.logger.log("Privacy", "注册后写 live_audio_text 同意失败（${r.error.message}），重试一次")
            // Waits 1,000 ms before the single retry.
            delay(1_000)
            viewModel.authState.value.api.saveConsent("live_audio_text", "2026-11-01", true)
        }
    }
}
