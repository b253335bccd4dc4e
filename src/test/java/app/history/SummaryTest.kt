/*
 * Checks that SummaryApi returns failures from the backend as values rather than throwing them: a
 * SceneResult, or null for sharing. Each instance starts its own stub backend, points the API at
 * its "/translate" path with OkHttp and a token supplier, and stops the backend after the test.
 */
package app.history

import app.meeting.SceneResult
import app.meeting.SummaryApi
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.backend.StubBackend
import stubs.backend.putSession

/** The summary API's failures against the stub backend: they come back as results. */
class SummaryTest {
    private val backend = StubBackend()
    /**
     * start() returns the stub's base URL, and the API is given the "/translate" path under it.
     */
    private val base = backend.start() + "/translate"
    /**
     * The lambda supplies the token for each request; the client below gets null instead, standing
     * for a user who is signed out.
     */
    private val api = SummaryApi(OkHttpClient(), base) { "token" }

    @After
    fun stop() = backend.stop()

    @Test
    fun failuresComeBackAsResultsNotExceptions() = runBlocking {
        backend.putSession(JsonObject(mapOf("sessionId" to JsonPrimitive("empty"))))
        // A session that exists but has no lines gives an Error, and an unknown id gives a Message
        // carrying the server's text.
        assertEquals(SceneResult.Error("这场会话还没有定稿字幕"), api.requestSummary("empty", force = false))
        assertEquals(SceneResult.Message("no session gone"), api.requestSummary("gone", force = false))
        val signedOut = SummaryApi(OkHttpClient(), base) { null }
        // Without a token, an edit gives a Message result and sharing gives null.
        assertEquals(SceneResult.Message("未登录"), signedOut.editSummary("t", "o", emptyList(), "empty"))
        assertEquals(null, signedOut.shareSession("empty"))
    }
}
