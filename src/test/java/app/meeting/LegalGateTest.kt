/*
 * Hosts LegalGateHost over a placeholder main screen and checks three paths by the acceptance
 * saved in prefs: none, an older version, and the manifest's current version. gate waits for the
 * manifest from the StubBackend to reach configRepo before settling, and the gate's choice is made
 * against it. Accepting shows the main screen and stores the version; declining calls the callback
 * and leaves the stored version as it was.
 */
package app.meeting

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import com.privitro.translate.app.TranslateApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.StubBackend
import stubs.host.click
import stubs.host.settle
import stubs.host.texts

/** The legal gate over the app, with the manifest from the stub backend. */
@RunWith(RobolectricTestRunner::class)
class LegalGateTest {
    private val container = (RuntimeEnvironment.getApplication() as TranslateApp).container
    /**
     * Set only by the gate's decline callback.
     */
    private var declined = false

    /** Waits up to ten seconds for [done]: the manifest and the consent are handled off the main thread. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Polls every 20 ms and returns quietly on timeout, leaving the assertions that follow to
        // report it.
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    private fun gate(): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { LegalGateHost(container, { declined = true }) { Text("主界面") } }
        until { container.configRepo.config.value != null }
        settle()
        return activity
    }

    @Test
    fun firstRunAsksForConsentAndAcceptingOpensTheApp() {
        val activity = gate()
        assertTrue(texts(activity).containsAll(listOf("用户协议与隐私政策", "《用户协议》 2026-12-01", "《隐私政策》 2026-12-01")))
        assertFalse("主界面" in texts(activity))
        click(activity, "同意并继续")
        // After accepting, the placeholder is the only text on screen.
        assertEquals(listOf("主界面"), texts(activity))
        // The acceptance is written asynchronously, so the test waits for it before reading prefs.
        until { container.prefs.acceptedLegalVersion() != null }
        // Both the first-run flag and the accepted version are stored.
        assertTrue(container.prefs.sharedPreferences.getBoolean("first_run_accepted", false))
        assertEquals("2026-12-01", container.prefs.acceptedLegalVersion())
    }

    @Test
    fun newRevisionAsksAgainAndDecliningLeaves() {
        // A saved version older than the manifest's counts as a new revision and asks again.
        container.prefs.saveAcceptance("2026-06-01")
        val activity = gate()
        assertTrue("协议已更新" in texts(activity))
        click(activity, "暂不使用")
        assertTrue(declined)
        assertEquals("2026-06-01", container.prefs.acceptedLegalVersion())
    }

    @Test
    fun acceptedRevisionOpensTheAppAtOnce() {
        container.prefs.saveAcceptance("2026-12-01")
        assertEquals(listOf("主界面"), texts(gate()))
    }

    companion object {
        /** Started before this class's tests, with the app pointed at it. */
        @ClassRule
        @JvmField
        val backend = StubBackend()
    }
}
