/*
 * Downloads all subtitle lines of one group session by paging the lines endpoint with a sinceSeq
 * cursor, up to 1000 lines per request, using a bearer token from the repository.
 * GroupApi.parseLinesPage parses each page. Pages accumulate until a page is empty, the cursor
 * stops advancing or the line cap is reached. Any failed page discards everything gathered so far
 * and yields null.
 */
package app.meeting

import android.util.Log
import app.meeting.remote.RemoteLine
import org.json.JSONObject

internal class FetchSubtitlesCall(
    private val repository: GroupApi,
    private val listProvider: String,
) {
    /**
     * 一次把这场会议的字幕拉完。失败 / 没登录返回 null。
     *
     * 某一页的 nextSinceSeq 没往前走就立刻停。
     */
    suspend operator fun invoke(): List<RemoteLine>? {
        val token = repository.tokenProvider() ?: return null
        val all = ArrayList<RemoteLine>()
        var cursor = -1L
        while (true) {
            val url =
                "${repository.baseUrl.trimEnd('/')}/v1/groups/sessions/${listProvider}/lines" +
                    "?sinceSeq=$cursor&limit=1000"
            val request =
                HttpRequestBuilder()
                    .url(url)
                    .addHeader("Authorization", "Bearer $token")
                    .get()
                    .build()
            // A non-success status, a network exception or a JSON parse error turns the page into
            // null, and the whole fetch then returns null.
            val page =
                runCatching {
                    HttpCall(repository.http, request, false).execute().use { response ->
                        if (!response.isSuccessful) return@use null
                        val body = response.body?.string().orEmpty()
                        repository.parseLinesPage(JSONObject(body))
                    }
                }.onFailure { Log.w("GroupApi", "读取会议字幕失败", it) }
                    .getOrNull()
                        ?: return null
            all.addAll(page.lines)
            if (page.lines.isEmpty()) break
            val nextCursor = page.nextSinceSeq
            // The cursor must strictly increase to continue. For example, -1 → 500 → 1000 keeps
            // paging, but a page that returns 1000 again stops the loop.
            if (nextCursor <= cursor) break
            cursor = nextCursor
            // The cap is checked after the page is added, so the result can pass MAX_LINES by up
            // to one page: 19,500 + 1,000 = 20,500 lines kept.
            if (all.size >= MAX_LINES) {
                Log.w(
                    "GroupApi",
                    "会议 $listProvider 字幕超过 $MAX_LINES 行，只保留了已拉到的部分",
                )
                break
            }
        }
        return all
    }

    companion object {
        /** 一场会议最多拉取的字幕行数。 */
        private const val MAX_LINES = 20_000
    }
}
