package app.meeting

import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeetingJobsTest {
    private val m = Meetings()
    private val host = m.person("host@example.com")
    private val guest = m.person("guest@example.com")

    @After
    fun stop() = m.stop()

    @Test
    fun hostCreatesGuestJoinsByCodeBecomesSpeakerThenJoiningIsLocked() = runBlocking {
        val made = host.createGroup("周会", "per_member", 10)
        assertEquals("host", made.group.myRole)

        val joined = JoinGroupRequest(guest, made.code)(this)
        assertEquals(made.group.id, (joined as GroupOk).group.id)
        assertEquals("member", joined.group.myRole)
        assertEquals(2, joined.group.participantCount)

        val guestId = m.userId("guest@example.com")
        assertNull(GrantSpeakerRole(host, made.group.id, guestId, true)(this))
        assertTrue(host.fetchMembers(made.group.id).single { it.userId == guestId }.isSpeaker)

        assertNull(host.setGroupLock(made.group.id, true))
        val late = JoinGroupRequest(m.person("late@example.com"), made.code)(this)
        assertEquals(ErrorResult("会议已锁定加入"), late)
        assertTrue(guest.fetchGroup(made.group.id)!!.locked)
    }

    @Test
    fun guestDeclinesToPayForTheHost() = runBlocking {
        m.paid("host@example.com")
        val made = host.createGroup("客户会", "host_pays", 10)
        JoinGroupRequest(guest, made.code)(this)
        val guestId = m.userId("guest@example.com")

        val asked = GroupPostRequest(host, "/v1/groups/${made.group.id}/payer/request", JSONObject().put("userId", guestId), "request").send()
        assertEquals("pending", asked.group.payerStatus)
        assertEquals(guestId, asked.group.payerUserId)

        val answered = GroupPostRequest(guest, "/v1/groups/${made.group.id}/payer/respond", JSONObject().put("approve", false), "respond").send()
        assertEquals("declined", answered.group.payerStatus)
        assertEquals(m.userId("host@example.com"), billingStateOf(answered.group).effectivePayerId)
    }

    @Test
    fun hostDissolvesAndTheMeetingIsGoneForEveryone() = runBlocking {
        val made = host.createGroup("临时会", "per_member", 10)
        JoinGroupRequest(guest, made.code)(this)

        assertNull(host.dissolveGroup(made.group.id))
        assertTrue(MyGroupsFetcher(host).execute().isEmpty())
        assertTrue(MyGroupsFetcher(guest).execute().isEmpty())
        assertEquals(ErrorResult("邀请码无效或已失效"), JoinGroupRequest(m.person("late@example.com"), made.code)(this))
    }
}
