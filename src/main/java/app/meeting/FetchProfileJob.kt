package app.meeting

import app.meeting.ui.MeetingGroup

/**
 * 取该群最新资料。
 *
 * @param viewModel 容器，取 [AppContainer.groupProfiles]
 * @param group 当前选中的群
 */
private suspend fun fetchProfileJob(viewModel: AppContainer, group: MeetingGroup) {
    val flow = viewModel.groupProfiles.value
    // Only the group id is used from the selected group.
    flow.refresh(group.id, null)
}
