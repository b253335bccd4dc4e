/*
 * Grants or revokes a member's speaker role, then reloads the group's member list. Both server
 * calls run on the IO dispatcher in that order, and their results land in the two Compose states.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import app.meeting.ui.MeetingMember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 设为或取消发言人，然后重新加载成员列表。 */
class PlanLoadCoroutine(
    private val appState: SceneRepository,
    private val group: GroupInfo,
    private val member: MeetingMember,
    private val grant: Boolean,
    private val resultState: MutableState<String?>,
    private val memberListState: MutableState<List<MeetingMember>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val api = appState.profileRepo
        val error = withContext(Dispatchers.IO) { GrantSpeakerRole(api, group.id, member.userId, grant)(scope) }
        // The members are reloaded whether or not the grant returned an error, so the list
        // reflects the server after either outcome.
        resultState.value = error as String?
        memberListState.value = withContext(Dispatchers.IO) { api.fetchMembers(group.id) }.map {
            MeetingMember(it.userId, it.label, it.role, it.isSpeaker, it.isActiveSpeaker, it.isMe)
        }
    }
}
