package app.meeting

import androidx.compose.runtime.MutableState

/** 按 key 保存一条会话备注，完成后清空编辑状态。 */
internal suspend fun SubmitTextJob(
    viewModel: AppContainer,
    key: String,
    text: String,
    target: MutableState<Any?>
) {
    viewModel.meetingNoteRepo.saveNote(sessionId = key, note = text)
    // As in SaveNoteJob, the editor closes only after the save returns.
    target.value = null
}
