/*
 * Syncs the presenter's tester mode with two scene flags when run as a Compose disposable effect.
 * Turning the mode off clears the repository's summary and terms, disables it and republishes
 * state. Disposal does nothing.
 */
package app.meeting

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.live.LivePresenter

private class AiSceneToggleEffect(
    private val presenter: LivePresenter,
    private val sceneOn: Boolean,
    private val hintOn: Boolean,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val enabled = sceneOn || hintOn
        // Acts only on a change, so repeated runs with the same flags neither log nor republish.
        if (presenter.isTesterMode != enabled) {
            presenter.isTesterMode = enabled
            if (!enabled) {
                presenter.repository.apply {
                    setSummary(null)
                    setTerms(emptyList())
                    setEnabled(false)
                }
                presenter.publishState()
            }
            presenter.logger.info("LivePresenter", "测试员开关：AI 场景提示${if (enabled) "开启" else "关闭"}")
        }
        return scope.onDispose { }
    }
}
