/*
 * A suspend callable that wraps the invite token in a JSON object under "inviteToken", using
 * GroupApi's JSON media type, and returns what fetchGroup yields for the join path.
 */
package app.meeting

import kotlinx.coroutines.CoroutineScope
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * 加入群组请求
 * <p>
 * 凭邀请令牌请求加入群组
 */
class JoinGroupRequest(
    private val api: GroupApi,
    private val inviteToken: String
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // 构建请求体
        val body = JSONObject()
            .put("inviteToken", inviteToken)
            .toString()
            .toRequestBody(GroupApi.JSON_MEDIA_TYPE)

        // 发送请求
        return api.fetchGroup("/v1/groups/join", body)
    }
}
