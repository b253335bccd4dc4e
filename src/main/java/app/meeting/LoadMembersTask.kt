/*
 * Removes one member from the group, then reloads the member list into Compose state. A removal
 * failure is reported through a nullable message.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.meeting.ui.MeetingMember
import kotlinx.coroutines.CoroutineScope

/**
 * 移除群成员任务类
 * <p>
 * 移除一名成员后重新加载会议成员列表
 */
class LoadMembersTask(
    private val appState: SceneRepository,
    private val group: GroupInfo,
    private val member: MeetingMember,
    private val resultState: MutableState<String?>,
    private val memberListState: MutableState<List<MeetingMember>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val api = appState.profileRepo
        val error = api.removeMemberFromGroup(group.id, member.userId)
        resultState.value = if (error != null) "移除成员失败，请稍后再试" else null

        // 加载成员列表
        val list = api.fetchMembers(group.id)
        // The list is reloaded whether or not the removal failed, so it is refreshed in both
        // cases. Each API member is copied field by field into a UI MeetingMember.
        val result = list.map { apiMember ->
            MeetingMember(
                apiMember.userId,
                apiMember.label,
                apiMember.role,
                apiMember.isSpeaker,
                apiMember.isActiveSpeaker,
                apiMember.isMe
            )
        }

        memberListState.value = result.toMutableList()
    }
}
