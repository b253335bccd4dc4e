package app.meeting

import androidx.compose.runtime.mutableStateOf
import app.meeting.ui.BillingState
import app.meeting.ui.MeetingLine
import app.meeting.ui.MeetingMember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Groups
import stubs.backend.StubBackend

/** The room's live session as a listener gets it over the live socket (listen=1). */
@RunWith(RobolectricTestRunner::class)
class MeetingLiveTest {
    private val m = Meetings(backend)

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    private fun final(window: Int, text: String): JsonObject = buildJsonObject {
        put("seq", window)
        put("windowId", window)
        put("text", text)
        put("sourceText", "source $window")
        put("tAudioMs", window * 3000L)
        put("tServerMs", System.currentTimeMillis())
        put("firstVisibleLatMs", 400)
        put("replacedDraft", true)
    }

    @Test
    fun listenerSeesTheHostsSubtitlesAndTheGroupsState() {
        val host = m.person("ann@example.com")
        val made = runBlocking { host.createGroup("周会", "per_member", 10) }
        m.signIn("ben@example.com")
        runBlocking { refreshStatusJob(m.container, made.code, m.lobby, m.invite, m.room) }
        val lines = mutableStateOf(emptyList<MeetingLine>())
        val live = mutableStateOf(false)
        val people = mutableStateOf<Int?>(null)
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        scope.launch {
            MeetingSessionLoader(
                m.room.value!!, m.container, this, mutableStateOf(emptyList<MeetingMember>()), mutableStateOf<BillingState?>(null),
                mutableStateOf(false), people, mutableStateOf(null), mutableStateOf(null), lines, live, mutableStateOf(0), mutableStateOf("周会"),
                mutableStateOf(null),
            ).loadInitialData(this)
        }
        val groups = backend.state["groups"] as Groups
        until { groups.byId[made.group.id]!!.listeners.isNotEmpty() && people.value == 2 }

        groups.host(made.group.id, "session.ready", buildJsonObject { put("sessionId", "s-1") })
        until { live.value }
        groups.host(made.group.id, "subtitle.draft", buildJsonObject {
            put("seq", 1)
            put("windowId", 1)
            put("text", "大家")
            putJsonArray("masks") {}
            put("tAudioMs", 3000L)
            put("tServerMs", System.currentTimeMillis())
        })
        groups.host(made.group.id, "subtitle.final", final(1, "大家好"))
        until { lines.value.map { it.state.text } == listOf("大家好") }
        // The room keeps the last 80 lines.
        for (w in 2..90) groups.host(made.group.id, "subtitle.final", final(w, "第 $w 句"))
        until { lines.value.lastOrNull()?.state?.text == "第 90 句" }
        assertEquals(80, lines.value.size)
        assertEquals("第 11 句", lines.value.first().state.text)

        runBlocking { JoinGroupRequest(m.person("cat@example.com"), made.code)(this) }
        until { people.value == 3 }
        groups.host(made.group.id, "session.ended", buildJsonObject {
            put("reason", "user")
            putJsonObject("stats") {
                for (k in listOf("windows", "finals", "drafts", "maskedCount", "p50FinalLatMs", "p90FinalLatMs")) put(k, 0)
            }
        })
        until { !live.value }
        scope.cancel()
    }

    companion object {
        private lateinit var backend: StubBackend

        @BeforeClass
        @JvmStatic
        fun start() {
            backend = Meetings.start()
        }

        @AfterClass
        @JvmStatic
        fun stop() = backend.stop()
    }
}
