/*
 * Drives a LiveFixture's controller through loss of its link. The first test cuts the backend link
 * after one finished line and expects the retry scheduler to go WAITING and then IDLE after one
 * attempt, with the session id kept and the line numbering carried on. The second stops the
 * backend outright and waits for onFailed once the retries are EXHAUSTED.
 */
package app.live

import app.live.LiveFixture.Companion.waitFor
import app.translate.ui.ReconnectPhase
import app.translate.ui.Draft
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReconnectTest {
    private val link = LiveFixture()

    @After
    fun tearDown() = link.stop()

    @Test
    fun aDroppedLinkIsResumedAndTheSessionGoesOn() {
        link.start()
        val sessionId = link.store.current.sessionId
        // 160 frames are pushed in, and the test waits until exactly one line is no longer a
        // draft.
        repeat(160) { link.client.onBinaryMessage(link.frame(3000)) }
        waitFor { link.store.current.lines.count { it.state !is Draft } == 1 }

        link.session().link!!.cut()
        waitFor { link.controller.retryScheduler.state.value.phase == ReconnectPhase.WAITING }
        waitFor { link.store.current.resumed && link.controller.retryScheduler.state.value.phase == ReconnectPhase.IDLE }
        assertEquals(sessionId, link.store.current.sessionId)
        assertEquals(1, link.controller.retryScheduler.state.value.attempt)

        repeat(160) { link.client.onBinaryMessage(link.frame(3000)) }
        waitFor { link.store.current.lines.count { it.state !is Draft } == 2 }
        // The second finished line is numbered 2, so the count carried on across the resume.
        assertTrue(link.store.current.lines.last().state.text.startsWith("第 2 段"))
    }

    @Test
    fun aLinkThatCannotBeResumedFailsOnceTheAttemptsAreUsedUp() {
        link.start()
        var failed: String? = null
        link.controller.onFailed = { _, code -> failed = code }
        link.backend.stop()
        // The wait is raised to 45 s because every retry attempt has to run out before onFailed is
        // called.
        waitFor(45_000L) { failed != null }
        assertEquals("LOCAL_NETWORK_UNREACHABLE", failed)
        assertEquals(ReconnectPhase.EXHAUSTED, link.controller.retryScheduler.state.value.phase)
    }
}
