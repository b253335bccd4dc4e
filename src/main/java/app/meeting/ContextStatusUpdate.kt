/*
 * Saves the default context name through the settings repository and turns the outcome into a
 * Notice in the given state.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.glossary.ui.Notice

/** 保存一条默认上下文并刷新界面上的状态提示。 */
internal suspend fun ContextStatusUpdate(
    viewModel: AppContainer,
    contextName: String,
    resultState: MutableState<Notice?>
) {
    val result = viewModel.settingsRepo.saveDefaultContext(contextName)
    // An error always wins; otherwise a blank name is reported as cleared rather than saved.
    resultState.value = result.error?.let { error ->
        Notice(error.displayMessage(), success = false)
    } ?: Notice.create(if (contextName.isBlank()) "默认上下文已清空" else "默认上下文已保存（下次翻译生效）")
}
