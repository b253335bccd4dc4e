/*
 * Stores a note under the group's id, then sets the editing state to null once the save call has
 * returned.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.meeting.ui.MeetingGroup

/** 保存会议群的备注，完成后清空编辑状态。 */
internal suspend fun SaveNoteJob(
    viewModel: AppContainer,
    group: MeetingGroup,
    text: String,
    editingState: MutableState<MeetingGroup?>
) {
    viewModel.meetingNoteRepo.saveNote(sessionId = group.id, note = text)
    editingState.value = null
}
