package app.meeting

import org.json.JSONObject

/** A member as the group API reads it. */
typealias Member = app.meeting.ui.MeetingMember

/** 读取群成员；失败时为空列表。 */
suspend fun GroupApi.fetchMembers(groupId: String): List<Member> = GroupMembersFetcher(this, groupId).execute()

/** 主持人移出一名成员；成功返回 null，否则错误文案。 */
suspend fun GroupApi.removeMemberFromGroup(groupId: String, userId: String) =
    postJson("/v1/groups/$groupId/remove", JSONObject().put("userId", userId))

/** 按 id 取我所在的群；不在或失败时为 null。 */
suspend fun GroupApi.fetchGroup(groupId: String): GroupInfo? = MyGroupsFetcher(this).execute().firstOrNull { it.id == groupId }
