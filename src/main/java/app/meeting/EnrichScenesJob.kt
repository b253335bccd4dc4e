/*
 * Sends a scene's name, context and terms as one JSON POST and turns the reply into a context plus
 * a term list. The request comes from the API's newRequest and runs synchronously on its HTTP
 * client. The response is closed by use, and every exception, including the ApiException for a
 * non-2xx status, comes back as a failed Result.
 */
package app.meeting

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * 调端点（`POST {baseUrl}/v1/scenes/enrich`，[ServerSceneApi.newRequest]）：
 * 把场景名+语境+词组发服务器，返回服务器给出的语境（缺省为输入的语境）与词组。
 * 非成功响应抛 [ApiException]（附状态码与响应正文前 200 字）；任何失败都包在 [Result] 里返回。
 *
 * @param api 前端↔服务器的网关
 * @param name 场景名
 * @param context 语境
 * @param terms 词组
 */
internal suspend fun enrichScenesJob(
    api: ServerSceneApi,
    name: String,
    context: String,
    terms: List<String>,
): Result<Pair<String, List<String>>> =
    runCatching {
        val body =
            JSONObject()
                .put("name", name)
                .put("context", context)
                .put("terms", JSONArray(terms))
                .toString()
                .toRequestBody("application/json".toMediaType())
        val req = api.newRequest("/v1/scenes/enrich").post(body).build()
        api.httpClient.newCall(req).execute().use { resp ->
            val code = resp.code
            if (!resp.isSuccessful) {
                throw ApiException(code, "HTTP $code: " + resp.body?.string().orEmpty().take(200))
            }
            // A missing body becomes an empty string, which JSONObject rejects by throwing, so the
            // call ends as a failed Result.
            val json = JSONObject(resp.body?.string().orEmpty())
            val outTerms = json.optJSONArray("terms") ?: JSONArray()
            val outContext = json.optString("context", context)
            // optString turns each element into text, so a reply of ["a", 3] gives ["a", "3"].
            val entries =
                (0 until outTerms.length()).map { i ->
                    outTerms.optString(i)
                }
            outContext to entries
        }
    }
