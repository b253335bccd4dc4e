/*
 * Posts an empty JSON object to the group's leave endpoint through GroupApi.postJson and returns
 * that result unchanged.
 */
package app.meeting

import org.json.JSONObject

internal class LeaveGroupCall(
    private val api: GroupApi,
    private val sessionId: String,
) {
    /** 提交「离开」，返回 postJson 的结果。 */
    suspend operator fun invoke() =
        api.postJson(
            "/v1/groups/${sessionId}/leave",
            JSONObject(),
        )
}
