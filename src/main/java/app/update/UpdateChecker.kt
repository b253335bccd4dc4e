/*
 * Asks the server for the latest release for one platform and version code. It maps the JSON
 * answer into an AppVersion, or returns an AppResult failure.
 */
package app.update

import app.api.JsonUtils
import app.common.AppResult
import app.core.AuthError
import app.meeting.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import okhttp3.Request

/** 向服务端查询最新发行版：GET /v1/app/latest?platform=…&versionCode=…。 */
class UpdateChecker(private val api: ApiClient) {
    /**
     * The request runs on the IO dispatcher because execute() blocks.
     */
    suspend fun fetchLatest(platform: String, currentVersionCode: Int): AppResult<AppVersion> = withContext(Dispatchers.IO) {
        // Trailing slashes are stripped from baseUrl first, so a base ending in "/" does not
        // produce "//v1".
        val url = api.baseUrl.trimEnd('/') + "/v1/app/latest?platform=" + platform + "&versionCode=" + currentVersionCode
        // Any exception becomes a NETWORK failure, including a body that is not JSON and a missing
        // apk object.
        runCatching {
            // use closes the response on every path.
            api.http.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body?.string().orEmpty()
                // For a non-2xx status the body is read but ignored, and the result is an HTTP_
                // failure such as HTTP_503.
                if (!response.isSuccessful) {
                    return@runCatching AppResult.Failure(AuthError("HTTP_" + response.code, "检查更新失败（HTTP " + response.code + "）"))
                }
                val root = JsonUtils.parseBody(body) ?: throw IllegalStateException("检查更新：响应不是 JSON")
                // A missing or non-object "latest" gives a null release. A missing minimum gives
                // 0. forceUpdate is true only when its value reads as true.
                AppResult.Success(
                    AppVersion(
                        (root["latest"] as? JsonObject)?.let(::release),
                        (JsonUtils.getLong("minSupportedVersionCode", root) ?: 0L).toInt(),
                        (root["forceUpdate"] as? JsonPrimitive)?.booleanOrNull == true,
                    )
                )
            }
        }.getOrElse { AppResult.Failure(AuthError("NETWORK", "检查更新失败：" + it.message, true, it)) }
    }

    /**
     * versionCode is cut to Int. publishedAt defaults to 0. patch is optional, but a missing apk
     * throws and fails the whole check.
     */
    private fun release(o: JsonObject) = LatestRelease(
        (JsonUtils.getLong("versionCode", o) ?: 0L).toInt(),
        JsonUtils.getString("versionName", o).orEmpty(),
        JsonUtils.getString("changelog", o),
        JsonUtils.getLong("publishedAt", o) ?: 0L,
        asset(o["apk"] as? JsonObject ?: throw IllegalStateException("检查更新：响应缺 apk")),
        (o["patch"] as? JsonObject)?.let(::asset),
    )

    /**
     * Missing fields become "" or 0. The digest is not checked here.
     */
    private fun asset(o: JsonObject) = ReleaseAsset(
        JsonUtils.getString("url", o).orEmpty(),
        JsonUtils.getLong("sizeBytes", o) ?: 0L,
        JsonUtils.getString("sha256", o).orEmpty(),
    )
}
