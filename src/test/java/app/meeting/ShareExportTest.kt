/*
 * Runs the history route's summary steps in order. FormActions writes the summary to a markdown
 * file and stores it in `last`. ShareExportAction then hands that file either to the system share
 * sheet, with mode 0 and a message state, or to a create-document launcher, with mode 1.
 */
package app.meeting

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.history.HistorySummaryUi
import app.ui.StatusMessage
import com.privitro.translate.app.TranslateApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.host.settle

/** The history's summary export, then its share and save actions, as the history route joins them. */
@RunWith(RobolectricTestRunner::class)
class ShareExportTest {
    /**
     * Cast to TranslateApp to reach its container.
     */
    private val app = RuntimeEnvironment.getApplication() as TranslateApp

    @After
    fun flush() = settle()

    @Test
    fun summaryIsExportedSharedAndSaved() {
        val message = mutableStateOf<StatusMessage?>(null)
        val last = mutableStateOf<LastExport?>(null)
        val summary = mutableStateOf(HistorySummaryUi(generated = true, title = "计划", keyPoints = listOf("先测试"), method = "ai"))
        // The file name takes the id's first eight characters, so "abcdef123456" gives
        // "summary-abcdef12.md". The title becomes a heading, the key points become a list, and
        // method "ai" becomes the footer line.
        FormActions(1, app.container, mutableStateOf<String?>("abcdef123456"), summary, message, last, mutableIntStateOf(0))()
        assertEquals("summary-abcdef12.md", last.value!!.fileName)
        assertEquals("# 计划\n\n- 先测试\n\n---\n\nAI 生成\n", last.value!!.file.readText())

        ShareExportAction(message, app.container, last, 0)()
        // The started activity is a chooser, and its EXTRA_INTENT holds the actual send intent.
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "text/markdown", send.action to send.type)
        assertEquals(StatusMessage("已交给系统分享面板：summary-abcdef12.md", true), message.value)

        val saved = mutableListOf<Intent>()
        // A launcher that records its input instead of starting anything; its contract is never
        // read and throws if touched.
        val launcher = object : ActivityResultLauncher<Intent>() {
            override fun launch(input: Intent, options: ActivityOptionsCompat?) { saved += input }
            override fun unregister() {}
            override val contract: ActivityResultContract<Intent, *> get() = error("unused")
        }
        // Mode 1 passes no message state, and the saved intent carries the file name as its title.
        ShareExportAction(null, launcher, last, 1)()
        assertEquals(Intent.ACTION_CREATE_DOCUMENT to "summary-abcdef12.md", saved.single().action to saved.single().getStringExtra(Intent.EXTRA_TITLE))
    }
}
