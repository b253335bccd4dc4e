/*
 * Wraps the meeting-group HTTP endpoints on an OkHttpClient and turns their JSON into models.
 * postJson and fetchGroup share one flow. They get a token from tokenProvider, build a
 * Bearer-authorized POST to baseUrl plus path, execute it and map failures to short message
 * strings. The parse functions only read JSON and substitute defaults for missing fields, and the
 * companion's parseGroup serves both fetchGroup and parseGroupJson. errorMessage maps backend
 * error codes to user-facing text on its own, without being called by the request methods.
 */
package app.meeting

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.meeting.remote.RemoteLine
import org.json.JSONObject

/**
 * 多人会议 / 同传分组的线上 API 薄封装。
 *
 * 把「取 token → POST → 解析错误」的样板收拢到一处；业务回调（如 UI 状态更新）仍由调用方自行处理，
 * 本类只返回 `null`（成功）/ 错误文案（失败）或解析后的模型。
 */
class GroupApi(
    val http: OkHttpClient,
    val baseUrl: String,
    val tokenProvider: suspend () -> String?,
) {
    /** POST 一个 JSON 体，成功返回 `null`、失败返回错误文案。 */
    suspend fun postJson(path: String, body: JSONObject): String? {
        // A null token returns the not-signed-in text without building any request.
        val token = tokenProvider() ?: return "未登录"
        val request = Request.Builder().url(baseUrl.trimEnd('/') + path)
            .addHeader("Authorization", "Bearer $token")
            .post(body.toString().toRequestBody(JSON_MEDIA_TYPE)).build()
        // Any exception from the call becomes its message, or the generic failure text when that
        // message is null.
        return runCatching {
            http.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    null
                } else {
                    val message = runCatching {
                        // The inner runCatching covers a non-JSON error body; message is then null
                        // and the status is used, e.g. "HTTP 502".
                        JSONObject(response.body?.string().orEmpty()).optJSONObject("error")?.optString("message")
                    }.getOrNull()
                    message?.takeIf { it.isNotBlank() } ?: "HTTP ${response.code}"
                }
            }
        }.getOrElse { it.message ?: "请求失败" }
    }

    /**
     * 发一个 POST，成功且能解析出 `group` 时返回 [GroupOk]；失败返回 [ErrorResult]。
     */
    suspend fun fetchGroup(path: String, emptyBody: RequestBody): GroupResult {
        val token = tokenProvider() ?: return ErrorResult("未登录")
        val request = Request.Builder().url(baseUrl.trimEnd('/') + path)
            .addHeader("Authorization", "Bearer $token")
            .post(emptyBody).build()
        // Catching Throwable means network and JSON failures alike are logged and returned as
        // ErrorResult.
        return try {
            http.newCall(request).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful) {
                    val err = runCatching { JSONObject(text).optJSONObject("error") }.getOrNull()
                    // The enterprise-only code always gets this fixed text, even when the server
                    // sent a message of its own.
                    if (err?.optString("code") == "GROUP_ENTERPRISE_ONLY") {
                        ErrorResult("创建者付费是企业套餐功能，了解详情请联系我们")
                    } else {
                        ErrorResult(err?.optString("message")?.takeIf { it.isNotBlank() } ?: "HTTP ${response.code}")
                    }
                } else {
                    // A malformed success body throws here and is turned into an ErrorResult by the
                    // catch below.
                    val json = JSONObject(text)
                    // invitePath is read from the top-level object, not from group, and blank
                    // becomes null.
                    val invitePath = json.optString("invitePath").takeIf { it.isNotBlank() }
                    // Because use is inline, this return leaves fetchGroup directly, and use still
                    // closes the response.
                    val group = parseGroup(json.optJSONObject("group"), invitePath)
                        ?: return ErrorResult("返回缺少会议信息")
                    GroupOk(group)
                }
            }
        } catch (e: Throwable) {
            Log.w("GroupApi", "会议请求异常", e)
            ErrorResult(e.message ?: "请求失败")
        }
    }

    /**
     * 解析一段 JSON 为 [GroupInfo]：有 `group` 对象时取它，否则把整体当作 group；JSON 无法解析时返回 `null`。
     */
    fun parseGroupJson(json: String): GroupInfo? {
        // Unlike fetchGroup, this path never sets invitePath.
        val root = runCatching { JSONObject(json) }.getOrNull() ?: return null
        return parseGroup(root.optJSONObject("group") ?: root, invitePath = null)
    }

    /** 下载二维码 PNG（不带凭据）；失败返回 null。 */
    @Suppress("UNCHECKED_CAST")
    suspend fun getQrCodePng(url: String): ByteArray? =
        withContext(Dispatchers.IO, QrCodeDownloadLambda(this, null, url) as suspend CoroutineScope.() -> ByteArray?)

    /** 解析一页历史行：取出 lines 与下一页光标（无则 -1）。 */
    fun parseLinesPage(json: JSONObject): LinesPage {
        // Entries that are not objects are skipped rather than failing the page, and a missing
        // lines array gives an empty list.
        val lines = json.optJSONArray("lines")?.let { arr ->
            buildList {
                for (i in 0 until arr.length()) {
                    val l = arr.optJSONObject(i) ?: continue
                    add(
                        RemoteLine(
                            seq = l.optInt("seq", 0),
                            windowId = l.optInt("windowId", 0),
                            text = l.optString("text"),
                            sourceText = l.optNonBlankString("sourceText"),
                            tAudioMs = l.optLong("tAudioMs", 0L),
                            firstVisibleLatMs = if (l.has("firstVisibleLatMs") && !l.isNull("firstVisibleLatMs")) {
                                // Absent or JSON-null values stay null, so a real 0 is kept
                                // distinct from no value.
                                l.optLong("firstVisibleLatMs")
                            } else null,
                            replacedDraft = l.optBoolean("replacedDraft", false),
                        ),
                    )
                }
            }
        } ?: emptyList()
        // Absent or null gives -1; optLong's -1 fallback also covers a non-numeric value.
        val next = if (json.has("nextSinceSeq") && !json.isNull("nextSinceSeq")) {
            json.optLong("nextSinceSeq", -1L)
        } else -1L
        return LinesPage(lines = lines, nextSinceSeq = next)
    }

    /** 解析一场会话的概要信息；缺失字段走默认值。 */
    fun parseSession(json: JSONObject): MeetingSession = MeetingSession(
        sessionId = json.optString("sessionId"),
        groupId = json.optString("groupId"),
        title = json.optString("title"),
        myRole = json.optString("myRole", "member"),
        startedAtMs = json.optLong("startedAtMs", 0L),
        endedAtMs = if (json.has("endedAtMs") && !json.isNull("endedAtMs")) json.optLong("endedAtMs") else null,
        lineCount = json.optInt("lineCount", 0),
        sourceLang = json.optString("sourceLang"),
        targetLang = json.optString("targetLang"),
        scene = json.optString("scene"),
        draftEnabled = json.optBoolean("draftEnabled", false),
        maskEnabled = json.optBoolean("maskEnabled", false),
        asrModel = json.optNonBlankString("asrModel"),
        mtModel = json.optNonBlankString("mtModel"),
        stopReason = json.optNonBlankString("stopReason"),
    )

    companion object {
        // Body media type used by postJson.
        val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

        /**
         * 把后端 error JSON 映射成可给用户看的短句；无法识别时仅保留服务端已经是中文的文案。
         */
        fun errorMessage(status: Int, op: String, code: String?, serverMessage: String?): String {
            // Order matters: code checks run before the 401 test, so status 401 with code
            // GROUP_NOT_FOUND yields the not-found text.
            return when {
                code == "GROUP_ENTERPRISE_ONLY" -> "创建者付费是企业套餐功能，了解详情请联系我们"
                code == "QUOTA_EXCEEDED" -> "你的额度不足，暂时不能代付"
                code == "GROUP_NOT_FOUND" -> "会议不存在或已解散"
                // Only op "respond" gets the first text; every other op gets the host-only text.
                code == "GROUP_FORBIDDEN" -> if (op == "respond") "这个代付请求不是给你的" else "只有主持人可以指定代付"
                code == "AUTH_REQUIRED" || code == "AUTH_EXPIRED" || status == 401 -> "登录已过期，请重新登录"
                // Server text passes through only if it contains a character in U+4E00..U+9FFF,
                // the common CJK ideograph block; "Bad request" falls to the generic text.
                serverMessage != null && serverMessage.any { it.code in 0x4E00..0x9FFF } -> serverMessage
                else -> "操作没有成功，请稍后再试"
            }
        }

        // 键缺失、值为 JSON null 或为空白串时返回 null，否则返回字符串值。
        private fun JSONObject.optNonBlankString(key: String): String? =
            if (!has(key) || isNull(key)) null else optString(key).takeIf { it.isNotBlank() }

        // Returns null only for a null object. Missing fields take defaults: id and title "",
        // billingMode host_pays, maxParticipants 60, speakerLimit 2, participantCount 0.
        fun parseGroup(g: JSONObject?, invitePath: String?): GroupInfo? {
            g ?: return null
            val id = g.optString("id")
            val title = g.optString("title")
            return GroupInfo(
                id = id,
                title = title,
                billingMode = g.optString("billingMode", "host_pays"),
                maxParticipants = g.optInt("maxParticipants", 60),
                speakerLimit = g.optInt("speakerLimit", 2),
                participantCount = g.optInt("participantCount", 0),
                myRole = g.optString("myRole", "member"),
                locked = g.optBoolean("locked", false),
                invitePath = invitePath,
                // 代付相关字段：空串当作 null，payerStatus 缺省为 "none"
                payerUserId = g.optString("payerUserId").takeIf { it.isNotBlank() },
                payerStatus = g.optString("payerStatus").takeIf { it.isNotBlank() } ?: "none",
                effectivePayerId = g.optString("effectivePayerId").takeIf { it.isNotBlank() },
                creatorLabel = g.optString("creatorLabel").takeIf { it.isNotBlank() },
                payerLabel = g.optString("payerLabel").takeIf { it.isNotBlank() },
                effectivePayerLabel = g.optString("effectivePayerLabel").takeIf { it.isNotBlank() },
                unitPointsPerMinute = if (g.has("unitPointsPerMinute") && !g.isNull("unitPointsPerMinute")) {
                    // Stays null when absent or JSON null instead of defaulting to 0.
                    g.optInt("unitPointsPerMinute")
                } else null,
            )
        }
    }
}
