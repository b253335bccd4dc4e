/*
 * Renders the lobby and room screens in a Robolectric ComponentActivity and drives them through
 * semantics actions while the real jobs talk to the stub backend. The until helper advances the
 * main looper in 50 ms steps and sleeps 20 ms between polls, so work running on IO threads can
 * post back before its condition is checked. It fails after ten seconds and lists the texts on
 * screen. The first test swaps the composition from lobby to room once the room state is set, then
 * has the host send a payer request over HTTP and waits for the room to show it. The other two
 * tests render a single composable with fixed arguments.
 */
package app.meeting

import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import app.meeting.ui.BillingState
import app.meeting.ui.MeetingInviteSheetContent
import app.meeting.ui.MeetingLine
import app.meeting.ui.MeetingLobbyScreen
import app.meeting.ui.MeetingLobbyUi
import app.meeting.ui.MeetingMember
import app.meeting.ui.MeetingRoomScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StubBackend
import stubs.host.click
import stubs.host.node
import stubs.host.texts

/** The lobby and room screens with the route's jobs behind them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MeetingScreensTest {
    /**
     * A fresh helper per test; the composition below reads its lobby, invite and room states.
     */
    private val m = Meetings(backend)
    /**
     * Built on first use and reused for the rest of the test.
     */
    private val activity by lazy { Robolectric.buildActivity(ComponentActivity::class.java).setup().get() }

    /** Runs the main looper, frames included, until [done]. */
    private fun until(done: () -> Boolean) {
        // The deadline is ten seconds from the first check.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // The failure message lists the screen's texts to show where the flow stopped.
            check(System.currentTimeMillis() < end) { "timed out: ${texts(activity)}" }
            // Idling the looper lets Compose run frames and posted callbacks, and the sleep gives
            // background threads time to progress.
            frames()
            Thread.sleep(20)
        }
    }

    /**
     * Advances the paused main looper's clock by 50 ms and runs the tasks and frame callbacks due
     * in that window.
     */
    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    @Test
    fun guestJoinsFromTheLobbyAndDeclinesToPayInTheRoom() {
        val host = m.person("ann@example.com")
        m.paid("ann@example.com")
        // runBlocking is needed because this test body is not a coroutine.
        val made = runBlocking { host.createGroup("客户会", "host_pays", 10) }
        // The app is signed in as the guest, and the host acts only through its own client.
        m.signIn("ben@example.com")
        val members = mutableStateOf(emptyList<MeetingMember>())
        val billing = mutableStateOf<BillingState?>(null)
        val notice = mutableStateOf<String?>(null)
        activity.setContent {
            val scope = rememberCoroutineScope()
            // Loads the lobby once; the first until below waits for its loading flag to clear.
            LaunchedEffect(Unit) { refreshLobby(m.container, m.lobby) }
            // Reading the room state here makes the composition switch to the room screen once the
            // join job sets it.
            val room = m.room.value
            if (room == null) {
                // Only the join callback is wired up, and it runs the status refresh that fills
                // lobby, invite and room.
                MeetingLobbyScreen(m.lobby.value, {}, { _, _, _ -> }, { code -> scope.launch { refreshStatusJob(m.container, code, m.lobby, m.invite, m.room) } }, {})
            } else {
                // Keyed on the room id, so the loader starts once per room, on the IO dispatcher,
                // inside the effect's scope.
                LaunchedEffect(room.id) {
                    withContext(Dispatchers.IO) {
                        MeetingSessionLoader(
                            room, m.container, this, members, billing, mutableStateOf(room.locked), mutableStateOf(room.participantCount),
                            mutableStateOf(room.maxParticipants), mutableStateOf(room.speakerLimit), mutableStateOf(emptyList<MeetingLine>()),
                            mutableStateOf(false), mutableStateOf(0), mutableStateOf(room.title), mutableStateOf(null),
                        ).loadInitialData(this)
                    }
                }
                // Most arguments are fixed. Members, billing and notice come from states that the
                // loader and the payer job update. Until billing loads, billingStateOf(room)
                // supplies one from the room. The viewer's id is the member flagged isMe, and it
                // stays null until members arrive.
                MeetingRoomScreen(
                    room.title, false, room.participantCount, 0, room.maxParticipants, room.billingMode, emptyList(), 0f, null, false,
                    m.invite.value, null, members.value, room.speakerLimit, false, room.locked, null, false,
                    billing.value ?: billingStateOf(room), members.value.firstOrNull { it.isMe }?.userId, null, notice.value,
                    {}, {}, {}, {}, {}, {}, { _, _ -> }, {}, {}, { _, _, _ -> }, {}, {}, {},
                    onRespondPayer = { approve -> scope.launch { PayerRespondJob(m.container, room, approve, notice, billing).execute() } },
                )
            }
        }
        until { !m.lobby.value.loading }
        // Opens the join form, and the following frames let it compose before the code field is
        // looked up.
        click(activity, "加入会议")
        frames()
        // Types the code through the SetText semantics action of the field found by its test tag.
        node(activity) { it.config.getOrNull(SemanticsProperties.TestTag) == "meeting_invite_code" }
            .config[SemanticsActions.SetText].action!!(AnnotatedString(made.code))
        frames()
        click(activity, "加入")
        // Waits for both the room header and the member list, since the loader fills the members
        // after the room appears.
        until { "等待主持人 · 2 人在会 · 创建者付费" in texts(activity) && members.value.isNotEmpty() }
        assertTrue("创建者付费 · 不扣你的额度" in texts(activity))

        runBlocking {
            // The host posts the payer request straight through its own client, naming the guest's
            // user id.
            GroupPostRequest(host, "/v1/groups/${made.group.id}/payer/request", JSONObject().put("userId", m.userId("ben@example.com")), "request").send()
        }
        // The prompt is expected to appear without any action on the guest's side.
        until { "主持人请求你为「客户会」代付。" in texts(activity) }
        assertTrue("主持人请求你代付 · 待你确认" in texts(activity))
        // Declining runs PayerRespondJob, and the wait checks both the billing state and that the
        // prompt is gone.
        click(activity, "拒绝")
        until { billing.value?.payerStatus == "declined" && "主持人请求你为「客户会」代付。" !in texts(activity) }
        assertTrue("创建者付费" in texts(activity))
    }

    @Test
    fun inviteSheetShowsTheCodeAndItsQrAndCopiesTheLink() {
        // A fixed code and link, with a close lambda that does nothing.
        activity.setContent { MeetingInviteSheetContent("K7M2QX", "https://example.com/j/K7M2QX", {}) }
        frames()
        assertTrue(texts(activity).containsAll(listOf("邀请成员", "分享二维码", "K7M2QX", "复制邀请链接")))
        // Depth-first search of the view tree; the first ImageView found is taken as the QR image
        // and must hold a drawable.
        fun image(v: View): ImageView? = v as? ImageView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { image(g.getChildAt(it)) } }
        assertNotNull(image(activity.window.decorView)!!.drawable)
        click(activity, "复制邀请链接")
        frames()
        // The copy action must have put the link on the system clipboard, which is read back here.
        val clip = activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("https://example.com/j/K7M2QX", clip.getItemAt(0).text)
    }

    @Test
    fun hostPaysWithoutAPlanOffersOne() {
        var offered = false
        activity.setContent {
            // With the sixth argument true, choosing host-pays below shows the notice, and the
            // notice's button calls the last lambda.
            MeetingLobbyScreen(MeetingLobbyUi(false, false, emptyList(), null), {}, { _, _, _ -> }, {}, {}, true, { offered = true })
        }
        frames()
        var fab = node(activity) { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("创建会议") }
        // The description can sit on a child of the clickable node, so the loop climbs parents
        // until one has OnClick; parent!! throws if none does.
        while (SemanticsActions.OnClick !in fab.config) fab = fab.parent!!
        fab.config[SemanticsActions.OnClick].action!!()
        frames()
        // These texts show that the create sheet opened.
        assertTrue(texts(activity).containsAll(listOf("发起会议", "人数上限", "创建并进入")))
        click(activity, "创建者付费")
        frames()
        assertTrue("暂不能由你付费" in texts(activity))
        click(activity, "去开通")
        frames()
        assertTrue(offered)
        // Taking the offer also closes the notice.
        assertFalse("暂不能由你付费" in texts(activity))
    }

    companion object {
        /** Started before this class's tests, with the app pointed at it. */
        @ClassRule
        @JvmField
        val backend = StubBackend()
    }
}
