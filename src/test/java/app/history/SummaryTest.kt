package app.history

import app.meeting.SceneResult
import app.meeting.SummaryApi
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.backend.StubBackend
import stubs.backend.addLine
import stubs.backend.putSession

/** A session's summary on the stub backend: made from its lines, edited with the token, shared. */
class SummaryTest {
    private val backend = StubBackend()
    private val base = backend.start() + "/translate"
    private val api = SummaryApi(OkHttpClient(), base) { "token" }

    @After
    fun stop() = backend.stop()

    private fun session(id: String, vararg texts: String) {
        backend.putSession(JsonObject(mapOf("sessionId" to JsonPrimitive(id), "startedAtMs" to JsonPrimitive(0))))
        texts.forEachIndexed { i, text ->
            backend.addLine(id, JsonObject(mapOf("seq" to JsonPrimitive(i + 1), "text" to JsonPrimitive(text), "tAudioMs" to JsonPrimitive(i * 1000))))
        }
    }

    @Test
    fun summaryIsMadeFromTheLinesThenEditedAndReadBack() = runBlocking {
        session("s1", "今天讨论发布计划。先看进度", "测试已经完成！", "下周上线。")
        val made = (api.requestSummary("s1", force = true) as SceneResult.Success).summary
        assertEquals(listOf("今天讨论发布计划。", "测试已经完成！", "下周上线。"), made.keyPoints)
        assertEquals("extractive", made.method)
        assertEquals(listOf(0L to "今天讨论发布计划。", 1000L to "测试已经完成！", 2000L to "下周上线。"), made.sourceRefs)

        val edited = (api.editSummary("发布会", "计划下周上线", listOf("测试完成", "下周上线"), "s1") as SceneResult.Success).summary
        assertEquals(Triple("发布会", "计划下周上线", listOf("测试完成", "下周上线")), Triple(edited.title, edited.oneLine, edited.keyPoints))
        assertEquals(edited, (api.requestSummary("s1", force = false) as SceneResult.Success).summary)
        assertTrue(api.shareSession("s1")!!.endsWith("/translate/s/s1"))
    }

    @Test
    fun failuresComeBackAsResultsNotExceptions() = runBlocking {
        session("empty")
        assertEquals(SceneResult.Error("这场会话还没有定稿字幕"), api.requestSummary("empty", force = false))
        assertEquals(SceneResult.Message("no session gone"), api.requestSummary("gone", force = false))
        val signedOut = SummaryApi(OkHttpClient(), base) { null }
        assertEquals(SceneResult.Message("未登录"), signedOut.editSummary("t", "o", emptyList(), "empty"))
        assertEquals(null, signedOut.shareSession("empty"))
    }
}
