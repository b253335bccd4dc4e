/*
 * Sends one authorized JSON POST and turns each outcome into a GroupResult. The same
 * GroupApi.errorMessage builds the text for a missing token (401), for a server error, and for a
 * network failure (code 0). The mapping from group fields to BillingState is kept here too.
 */
package app.meeting

import app.meeting.ui.BillingState
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * POST 一个会议操作（如代付请求与应答），成功返回带新群信息的 [GroupOk]，失败返回给用户看的 [ErrorResult]；
 * [op] 决定错误文案（见 [GroupApi.errorMessage]）。
 */
class GroupPostRequest(
    private val api: GroupApi,
    private val path: String,
    private val body: JSONObject,
    private val op: String,
) {
    suspend fun send(): GroupResult {
        // Without a token, no request is sent; the caller gets the 401 message at once.
        val token = api.tokenProvider() ?: return ErrorResult(GroupApi.errorMessage(401, op, null, null))
        // Trailing slashes are trimmed, so a base URL ending in "/" plus "/v1/..." does not
        // produce "//".
        val request = Request.Builder().url(api.baseUrl.trimEnd('/') + path)
            .addHeader("Authorization", "Bearer $token")
            .post(body.toString().toRequestBody(GroupApi.JSON_MEDIA_TYPE)).build()
        return runCatching {
            api.http.newCall(request).execute().use { response ->
                val json = runCatching { JSONObject(response.body?.string().orEmpty()) }.getOrNull()
                val group = GroupApi.parseGroup(json?.optJSONObject("group"), null)
                // Success needs a 2xx status and a group that parses. A 200 with no group becomes
                // an ErrorResult carrying code 200.
                if (response.isSuccessful && group != null) {
                    GroupOk(group)
                } else {
                    val err = json?.optJSONObject("error")
                    // optString returns an empty string, not null, for a key missing from an error
                    // object that exists.
                    ErrorResult(GroupApi.errorMessage(response.code, op, err?.optString("code"), err?.optString("message")))
                }
            }
        }.getOrElse { ErrorResult(GroupApi.errorMessage(0, op, null, it.message)) }
    }
}

/** 群信息里的付费字段。 */
internal fun billingStateOf(group: GroupInfo) = BillingState(
    group.billingMode,
    group.payerStatus,
    group.payerUserId,
    group.effectivePayerId,
    group.creatorLabel,
    group.payerLabel,
    group.effectivePayerLabel,
    group.unitPointsPerMinute,
)
