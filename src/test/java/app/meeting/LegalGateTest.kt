package app.meeting

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import com.privitro.translate.app.TranslateApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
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
    private var declined = false

    private fun gate(): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { LegalGateHost(container, { declined = true }) { Text("主界面") } }
        // The container loads the manifest in the background from its start.
        val until = System.currentTimeMillis() + 10_000
        while (container.configRepo.config.value == null && System.currentTimeMillis() < until) Thread.sleep(20)
        settle()
        return activity
    }

    private fun accepted(revision: String) =
        container.prefs.sharedPreferences.edit().putBoolean("first_run_accepted", true)
            .putString("accepted_legal_revision", revision).commit()

    @Test
    fun firstRunAsksForConsentAndAcceptingOpensTheApp() {
        val activity = gate()
        assertTrue(texts(activity).containsAll(listOf("用户协议与隐私政策", "《用户协议》 2026-12-01", "《隐私政策》 2026-12-01")))
        assertFalse("主界面" in texts(activity))
        click(activity, "同意并继续")
        assertEquals(listOf("主界面"), texts(activity))
        assertTrue(container.prefs.sharedPreferences.getBoolean("first_run_accepted", false))
        assertEquals("2026-12-01", container.prefs.acceptedLegalVersion())
    }

    @Test
    fun newRevisionAsksAgainAndDecliningLeaves() {
        accepted("2026-06-01")
        val activity = gate()
        assertTrue("协议已更新" in texts(activity))
        click(activity, "暂不使用")
        assertTrue(declined)
        assertEquals("2026-06-01", container.prefs.acceptedLegalVersion())
    }

    @Test
    fun acceptedRevisionOpensTheAppAtOnce() {
        accepted("2026-12-01")
        assertEquals(listOf("主界面"), texts(gate()))
    }

    companion object {
        private val backend = StubBackend()

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty("translate.server", backend.start())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
