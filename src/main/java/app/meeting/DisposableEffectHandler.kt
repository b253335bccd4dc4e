/*
 * Serves as a DisposableEffect body that installs a callback on the LivePresenter and returns a
 * disposable for it. Mode 0 sets onSuccess from LambdaAdapter(8, callbackFactory). Any other mode
 * sets onLoginRequired from InvokeWrapper. Each branch returns a ClearFieldDisposable with the
 * matching index, 0 or 1.
 */
package app.meeting

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.live.LivePresenter
import app.update.LambdaAdapter

internal class DisposableEffectHandler(
    private val presenter: LivePresenter,
    private val callbackFactory: () -> Any?,
    private val mode: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        when (mode) {
            0 -> {
                presenter.onSuccess = LambdaAdapter(8, callbackFactory)
                ClearFieldDisposable(presenter, 0)
            }
            else -> {
                presenter.onLoginRequired = InvokeWrapper(callbackFactory, 0)
                ClearFieldDisposable(presenter, 1)
            }
        }
}
