/*
 * Drives the meeting route's jobs against the stub backend through a Meetings helper, and asserts
 * the user-facing message that several server refusals end up as. The app container is signed in
 * as one user through signIn, while person returns a separate group client for another user of the
 * same backend, so one test can act as host and guest. The jobs write their results into the
 * lobby, invite and room states that Meetings holds, or into the notice state here, and later
 * steps read those states.
 */
package app.meeting

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import app.meeting.ui.BillingState
import app.meeting.ui.MeetingMember
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** What the server refuses and how the room's jobs show it; invite codes, settings and the QR file. */
@RunWith(RobolectricTestRunner::class)
class MeetingRulesTest {
    /**
     * JUnit makes a new test instance per method, so each test gets a fresh Meetings whose room
     * state starts null.
     */
    private val m = Meetings(backend)
    /**
     * Receives the message a room job reports; it stays null until a job fails.
     */
    private val notice = mutableStateOf<String?>(null)

    @Test
    fun joiningAndCreatingFailWithTheServersReason() = runBlocking {
        m.signIn("ann@example.com")
        // No group has this code, so the refresh is expected to leave the refusal text in the
        // lobby's error rather than set a room.
        refreshStatusJob(m.container, "NOSUCH", m.lobby, m.invite, m.room)
        assertEquals("邀请码无效或已失效", m.lobby.value.error)

        // A group capped at two members whose creator counts as one, so after the join below it is
        // full and the signed-in user is turned away.
        val full = m.person("ben@example.com").createGroup("两人会", "per_member", 2)
        // The join's result is ignored; only the member it adds matters here.
        JoinGroupRequest(m.person("cat@example.com"), full.code)(this)
        refreshStatusJob(m.container, full.code, m.lobby, m.invite, m.room)
        assertEquals("会议人数已满", m.lobby.value.error)

        // Host-pays is for paid plans only.
        JoinCodeLoader(m.container, "客户会", "host_pays", 10, m.lobby, m.invite, m.room)
        assertEquals("创建者付费是企业套餐功能，了解详情请联系我们", m.lobby.value.error)
        // A refused create leaves the room state unset.
        assertNull(m.room.value)
    }

    @Test
    fun onlyTheHostManagesTheRoomAndOnlyTheAskedMemberAnswers() = runBlocking {
        val host = m.person("dan@example.com")
        // The host goes on a paid plan before creating, because a host-pays group is refused
        // otherwise, as the previous test shows.
        m.paid("dan@example.com")
        val made = host.createGroup("周会", "host_pays", 10)
        m.signIn("eve@example.com")
        // The signed-in user joins as an ordinary member, so each host-only action below is
        // expected to be refused.
        refreshStatusJob(m.container, made.code, m.lobby, m.invite, m.room)
        val room = m.room.value!!

        // The member tries to lock the room, and the refusal arrives as the notice.
        LockGroupTask(m.container, room, true, notice, mutableStateOf(null))(this)
        assertEquals("锁定状态没保存，请稍后再试", notice.value)
        // The removal target is the host itself, with the "host" role, and the non-host caller
        // gets the removal failure message.
        val hostMember = MeetingMember(m.userId("dan@example.com"), "dan@example.com", "host", true, false, false)
        LoadMembersTask(m.container, room, hostMember, notice, mutableStateOf(emptyList()))(this)
        assertEquals("移除成员失败，请稍后再试", notice.value)
        // No payer request was ever sent to this user, so answering one is refused.
        PayerRespondJob(m.container, room, true, notice, mutableStateOf<BillingState?>(null)).execute()
        assertEquals("这个代付请求不是给你的", notice.value)
    }

    @Test
    fun newInviteCodeReplacesTheOldOne() = runBlocking {
        m.signIn("fay@example.com")
        JoinCodeLoader(m.container, "周会", "per_member", 10, m.lobby, m.invite, m.room)
        val old = m.invite.value!!
        // The refresh writes the new code into invite, while `old` keeps the previous one for the
        // checks below.
        m.container.refreshInviteCode(m.room.value!!, notice, m.invite)
        val guest = m.person("gus@example.com")
        // A newly signed-up user tries the old code, which no longer resolves to any group.
        assertEquals(ErrorResult("邀请码无效或已失效"), JoinGroupRequest(guest, old)(this))
        // The new code joins the very group the room state holds.
        assertEquals(m.room.value!!.id, (JoinGroupRequest(guest, m.invite.value!!)(this) as GroupResult).group.id)
    }

    @Test
    fun settingsAreSavedOrRefusedAndSpeakersStayWithinTheLimit() = runBlocking {
        m.signIn("hal@example.com")
        JoinCodeLoader(m.container, "周会", "per_member", 10, m.lobby, m.invite, m.room)
        val room = m.room.value!!
        val max = mutableStateOf<Int?>(10)
        val speakers = mutableStateOf<Int?>(2)
        val title = mutableStateOf("周会")
        // Sets max 20, speaker limit 1 and a title padded with spaces; the assertions expect it
        // trimmed both in the local state and on the server.
        CreateSessionCall(m.container, room, 20, 1, " 月会 ", notice, max, speakers, title)()
        assertEquals(listOf(20, 1, "月会"), listOf(max.value, speakers.value, title.value))
        assertEquals("月会", m.container.profileRepo.fetchGroup(room.id)!!.title)
        // This save (max 3, 5 speakers, no title) is refused, and the local states keep the last
        // saved values 20 and 1.
        CreateSessionCall(m.container, room, 3, 5, null, notice, max, speakers, title)()
        assertEquals("会议设置没保存，请稍后再试", notice.value)
        assertEquals(listOf(20, 1), listOf(max.value, speakers.value))

        // The host speaks already, so with a limit of one no one else may.
        JoinGroupRequest(m.person("ivy@example.com"), m.invite.value!!)(this)
        // Finds the joined member by label; single throws if there is no match or more than one.
        val ivy = m.container.profileRepo.fetchMembers(room.id).single { it.label == "ivy@example.com" }
        // Expected to fail with the speaker-limit message, which shows the limit of 1 set above.
        PlanLoadCoroutine(m.container, room, ivy, true, notice, mutableStateOf(emptyList()))(this)
        assertEquals("发言人已满（上限 1 人）", notice.value)
    }

    @Test
    fun inviteQrIsSavedToTheChosenFile() = runBlocking {
        m.signIn("jon@example.com")
        JoinCodeLoader(m.container, "周会", "per_member", 10, m.lobby, m.invite, m.room)
        // A file in the app's cache directory, handed to the saver as a file URI.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "meeting-qr.png")
        // The QR address is the container's base URL plus the current invite code.
        val qrUrl = m.container.baseUrl + "/j/" + m.invite.value + "/qr.png"
        QrCodeSaver(m.container, RuntimeEnvironment.getApplication(), qrUrl, Uri.fromFile(file))()
        // copyOf(4) pads with zero bytes when the file is shorter, so an empty or short write
        // fails the comparison instead of throwing.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), file.readBytes().copyOf(4))
        // The saver also confirms with a toast, read back through Robolectric's shadow.
        assertEquals("已保存二维码", ShadowToast.getTextOfLatestToast())
    }

    /**
     * One backend serves every test in the class, and Meetings reads its state map for
     * verification codes, user ids and the paid set.
     */
    companion object {
        /** Started before this class's tests, with the app pointed at it. */
        @ClassRule
        @JvmField
        val backend = StubBackend()
    }
}
