package app.meeting

import android.Manifest
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.auth.signInOnAccountScreen
import androidx.compose.runtime.mutableStateOf
import app.core.Logger
import app.core.SystemClock
import app.live.LiveController
import app.live.LivePhase
import app.live.SendAudioFrame
import app.live.TranscriptBuffer
import app.live.feedMicrophone
import app.meeting.ui.BillingState
import app.meeting.ui.MeetingLine
import app.meeting.ui.MeetingMember
import app.meeting2.AudioFormat
import app.meeting2.ClientInfo
import app.meeting2.Hello
import app.ui.TranslateTheme
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import stubs.backend.Groups
import stubs.backend.StubBackend
import stubs.host.click
import stubs.host.settle
import stubs.host.standInDevice
import stubs.host.texts
import stubs.host.unstickComposeDispatcher

/**
 * The room's live session: the host interprets for the group over the live link (the live area's
 * socket, client and controller, named with the group), and the app, a listener, gets the
 * subtitles and the group's state over its own socket (listen=1).
 */
@RunWith(RobolectricTestRunner::class)
class MeetingLiveTest {
    private val m = Meetings(backend)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Runs the main looper, frames included, and lets the screen settle, laid out: a lazy list composes its rows then. */
    private fun frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        settle()
    }

    /** The host's live link for [groupId], listening once the server confirmed the session. */
    private fun hostLink(groupId: String): LiveController {
        val socket = app.api.WsClient(System.getProperty("translate.server"), { "host-token" }, SystemClock, scope, Logger.Default, groupIdProvider = { groupId })
        val store = TranscriptBuffer(SystemClock, 200)
        val controller = LiveController(store, WsClient(socket, scope, Logger.Default), SystemClock, scope, listOf(300L), Logger.Default)
        controller.onHelloOk = { controller.sendConfig(store.buildConfig()) }
        controller.receiveJob = scope.launch { controller.receiveLoop() }
        scope.launch { controller.runSession(Hello(1, ClientInfo("android", "0.1.0", "15", "host"), AudioFormat("pcm16"), null, null)) }
        until { store.current.phase == LivePhase.LISTENING }
        return controller
    }

    @Test
    fun listenerSeesTheHostsSubtitlesUntilTheSessionEndsThenItsSummary() {
        val made = runBlocking { m.person("ann@example.com").createGroup("周会", "per_member", 10) }
        m.signIn("ben@example.com")
        runBlocking { refreshStatusJob(m.container, made.code, m.lobby, m.invite, m.room) }
        val lines = mutableStateOf(emptyList<MeetingLine>())
        val live = mutableStateOf(false)
        val people = mutableStateOf<Int?>(null)
        scope.launch {
            MeetingSessionLoader(
                m.room.value!!, m.container, this, mutableStateOf(emptyList<MeetingMember>()), mutableStateOf<BillingState?>(null),
                mutableStateOf(false), people, mutableStateOf(null), mutableStateOf(null), lines, live, mutableStateOf(0),
                mutableStateOf("周会"), mutableStateOf(null),
            ).loadInitialData(this)
        }
        until { people.value == 2 }

        // Each 100 ms of audio makes one subtitle window.
        backend.state["live.windowMs"] = 100L
        val host = hostLink(made.group.id)
        until { live.value }
        val tone = ByteArray(640) { i -> (if (i % 2 == 0) 0x40 else if (i / 2 % 8 < 4) 0x10 else -0x10).toByte() }
        for (f in 0 until 5 * 90) runBlocking { SendAudioFrame(host, f * 20L, tone)() }
        until { lines.value.size == 80 && lines.value.last().key == "w89" }
        // The room keeps the last 80 lines.
        assertEquals("w10", lines.value.first().key)
        assertEquals("第 90 段", lines.value.last().state.text.substringBefore("："))

        host.sendStop("user")
        until { !live.value }
        // The summary of the session that just ended, its share link copied.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val summary = mutableStateOf<app.meeting.ui.MeetingSummary?>(null)
        runBlocking { MeetingSummaryJob(m.container, m.room.value!!, app, mutableStateOf(null), mutableStateOf(null), summary).execute() }
        val link = app.getSystemService(android.content.ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(link.endsWith("/translate/s/" + runBlocking { GroupBillingFetcher(m.container.profileRepo, made.group.id).fetch() }!!.latestSessionId))
        assertEquals(link, summary.value!!.shareUrl)
        assertTrue(summary.value!!.keyPoints.isNotEmpty())
    }

    @Test
    fun hostStartsTheRoomsInterpretationFromTheRoomAndItsListenersGetTheSubtitles() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        standInDevice()
        feedMicrophone()
        backend.state["live.windowMs"] = 300L
        signInOnAccountScreen(m.container, backend, "hal@example.com", 600_000L)
        runBlocking { JoinCodeLoader(m.container, "讲座", "per_member", 10, m.lobby, m.invite, m.room) }
        val group = (backend.state["groups"] as Groups).byId.getValue(m.room.value!!.id)

        unstickComposeDispatcher()
        val shown = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = shown.get()
        activity.setContent { TranslateTheme(darkTheme = false) { AppRoutes.MeetingRoute(m.container) {} } }
        until { frames(); "讲座" in texts(activity) }
        click(activity, "讲座")
        until { frames(); "开始同传" in texts(activity) && group.listeners.isNotEmpty() }
        // The room's start button starts the container's live session for this group: the server
        // relays its subtitles to the group's listeners, the room's own screen among them.
        click(activity, "开始同传")
        until { frames(); group.live && texts(activity).any { it.startsWith("第 1 段：") } }
        assertEquals(group.id, m.container.cachedToken)
        click(activity, "结束同传")
        until { frames(); !group.live && m.container.lessonRepo.state.value.lastSaved != null }
        ShadowAudioRecord.clearSource()
        shown.destroy()
    }

    @org.junit.After
    fun cancel() = scope.cancel()

    companion object {
        /** Started before this class's tests, with the app pointed at it. */
        @ClassRule
        @JvmField
        val backend = StubBackend()
    }
}
