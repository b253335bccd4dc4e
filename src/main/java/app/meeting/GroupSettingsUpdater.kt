/*
 * Sends maxParticipants, speakerLimit and an optional title as a JSON PATCH with the api's bearer
 * token. It reduces the outcome to a String?, where null means success and any other value is
 * user-facing error text.
 */
package app.meeting

import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 群设置（名称 / 最大人数 / 发言人上限）提交编辑：PATCH `/v1/groups/{id}/settings`。
 */
internal class GroupSettingsUpdater(
    private val api: GroupApi,
    private val groupId: String,
    private val maxParticipants: Int,
    private val speakerLimit: Int,
    private val title: String?,
) {
    /** 提交群设置编辑；返回 null = 成功 / 否则错误描述（"未登录" / "请求失败" / 服务端 message / HTTP 状态码）。 */
    suspend operator fun invoke(): String? {
        val token = api.tokenProvider() ?: return "未登录"
        val body = org.json.JSONObject()
            .put("maxParticipants", maxParticipants)
            .put("speakerLimit", speakerLimit)
        // A title that trims to empty, such as "  ", sends no title key.
        if (title != null) title.trim().takeIf { it.isNotEmpty() }?.let { body.put("title", it) }
        val request = okhttp3.Request.Builder()
            .url("${api.baseUrl.trimEnd('/')}/v1/groups/$groupId/settings")
            .header("Authorization", "Bearer $token")
            .method("PATCH", body.toString().toRequestBody(GroupApi.JSON_MEDIA_TYPE))
            .build()
        return runCatching {
            api.http.newCall(request).execute().use {
                // This returns from the use lambda only, so a 2xx response makes invoke return
                // null; use also closes the response.
                if (it.isSuccessful) return@use null
                // 解析错误码 → 精细提示。
                val errCode = runCatching { org.json.JSONObject(it.body?.string() ?: "").optJSONObject("error") }.getOrNull()
                // A missing or non-JSON body leaves errCode null, so the text falls through to the
                // status, e.g. "HTTP 500".
                if (errCode?.optString("code") == "GROUP_ENTERPRISE_ONLY")
                    "创建者付费是企业套餐功能，了解详情请联系我们"
                else errCode?.optString("message")?.takeIf { m -> m.isNotBlank() } ?: "HTTP ${it.code}"
            }
        }.getOrElse { it.message ?: "请求失败" }
    }
}
