/*
 * Runs the meeting route's job classes directly in runBlocking. Meetings supplies the app's
 * container, its lobby, invite and room states, and extra signed-in clients for people on other
 * devices. Each test creates its own group on the shared StubBackend and checks both the states
 * the jobs fill in and what the other clients see.
 */
package app.meeting

import androidx.compose.runtime.mutableStateOf
import app.meeting.ui.BillingState
import app.meeting.ui.MeetingMember
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend

/** The meeting route's jobs, run as the route runs them, for the app and people on other devices. */
@RunWith(RobolectricTestRunner::class)
class MeetingJobsTest {
    private val m = Meetings(backend)
    private val notice = mutableStateOf<String?>(null)
    /**
     * Shared states that the jobs write into, as the route's screen would read them.
     */
    private val members = mutableStateOf(emptyList<MeetingMember>())

    @Test
    fun appCreatesGuestJoinsByCodeAndSpeaksThenJoiningIsLocked() = runBlocking {
        m.signIn("ann@example.com")
        // Creating the group fills lobby, invite and room, and the creator's role is host.
        JoinCodeLoader(m.container, "周会", "per_member", 10, m.lobby, m.invite, m.room)
        val room = m.room.value!!
        assertEquals(listOf("周会"), m.lobby.value.groups.map { it.title })
        assertEquals("host", room.myRole)

        val guest = m.person("ben@example.com")
        // A guest joining with the invite gets a GroupOk with the member role.
        assertEquals("member", (JoinGroupRequest(guest, m.invite.value!!)(this) as GroupOk).group.myRole)

        val ben = m.container.profileRepo.fetchMembers(room.id).single { it.label == "ben@example.com" }
        // Loading with true makes the guest a speaker, with no notice shown.
        PlanLoadCoroutine(m.container, room, ben, true, notice, members)(this)
        assertNull(notice.value)
        assertTrue(members.value.single { it.userId == ben.userId }.isSpeaker)

        val locked = mutableStateOf<Boolean?>(false)
        LockGroupTask(m.container, room, true, notice, locked)(this)
        assertEquals(true, locked.value)
        assertEquals("已锁定加入：新成员不能用邀请码或链接进入，已在会的人不受影响。", notice.value)
        // Once the group is locked, a further join gets an ErrorResult saying it is locked.
        assertEquals(ErrorResult("会议已锁定加入"), JoinGroupRequest(m.person("cat@example.com"), m.invite.value!!)(this))
    }

    @Test
    fun appJoinsByLinkAndDeclinesToPayForTheHost() = runBlocking {
        val host = m.person("dan@example.com")
        m.paid("dan@example.com")
        val made = host.createGroup("客户会", "host_pays", 10)
        m.signIn("eve@example.com")
        // Joining through a full invite URL that ends in the group's code opens that group.
        refreshStatusJob(m.container, "http://example.com/j/${made.code}", m.lobby, m.invite, m.room)
        val room = m.room.value!!
        assertEquals(made.group.id, room.id)

        val ask = JSONObject().put("userId", m.userId("eve@example.com"))
        // The host asks the app's user to pay, which sets the payer status to pending.
        assertEquals("pending", GroupPostRequest(host, "/v1/groups/${room.id}/payer/request", ask, "request").send().group.payerStatus)
        val billing = mutableStateOf<BillingState?>(null)
        // Declining leaves the host as the effective payer and shows no notice.
        PayerRespondJob(m.container, room, false, notice, billing).execute()
        assertNull(notice.value)
        assertEquals("declined", billing.value!!.payerStatus)
        assertEquals(m.userId("dan@example.com"), billing.value!!.effectivePayerId)
    }

    @Test
    fun hostDissolvesAndTheMeetingIsGoneForEveryone() = runBlocking {
        m.signIn("fay@example.com")
        JoinCodeLoader(m.container, "临时会", "per_member", 10, m.lobby, m.invite, m.room)
        val guest = m.person("gus@example.com")
        JoinGroupRequest(guest, m.invite.value!!)(this)

        // dissolveGroup returning null is what the test takes as success.
        assertNull(m.container.profileRepo.dissolveGroup(m.room.value!!.id))
        refreshLobby(m.container, m.lobby)
        assertTrue(m.lobby.value.groups.isEmpty())
        // The guest's own group list is empty as well.
        assertTrue(MyGroupsFetcher(guest).execute().isEmpty())
    }

    companion object {
        /** Started before this class's tests, with the app pointed at it. */
        @ClassRule
        @JvmField
        val backend = StubBackend()
    }
}
