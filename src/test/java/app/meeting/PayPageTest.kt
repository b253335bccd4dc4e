/*
 * Checks that openPayPage starts PayWebActivity for the https pay URL of a stub order and that the
 * page's WebView loads exactly that URL. An http URL is refused both by openPayPage, which starts
 * nothing, and by the activity itself, which finishes at once.
 */
package app.meeting

import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import com.privitro.translate.app.PayWebActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PayPageTest {
    /**
     * Its own backend per test, stopped after each one.
     */
    private val shop = Shop()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = shop.stop()

    /**
     * Depth-first search of the view tree for the first WebView.
     */
    private fun webViewIn(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webViewIn(g.getChildAt(it)) } }

    @Test
    fun theStubsPayUrlOpensInTheInAppPayPage() {
        val order = runBlocking { shop.pay.createOrder("standard", "monthly", "wechat", "k") }!!
        assertTrue(openPayPage(app, order.payUrl, true))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PayWebActivity::class.java.name, started.component!!.className)
        // Replays the recorded intent into a real activity build to see what the activity loads.
        val page = Robolectric.buildActivity(PayWebActivity::class.java, started).setup().get()
        assertFalse(page.isFinishing)
        assertEquals(order.payUrl, shadowOf(webViewIn(page.window.decorView)).lastLoadedUrl)
    }

    @Test
    fun aPayUrlThatIsNotHttpsOpensNothing() {
        // Returns false, and no activity start is recorded.
        assertFalse(openPayPage(app, "http://pay.example/o-1", false))
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // Hands the same http URL straight to the activity through the pay_url extra; the activity
        // still refuses it by finishing.
        val intent = android.content.Intent(app, PayWebActivity::class.java).putExtra("pay_url", "http://pay.example/o-1")
        assertTrue(Robolectric.buildActivity(PayWebActivity::class.java, intent).setup().get().isFinishing)
    }
}
