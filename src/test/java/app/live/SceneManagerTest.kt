/*
 * Signs an account in on the StubBackend that this class shares, seeds the glossary with one term,
 * hosts the live route in a bare ComponentActivity and drives the scene sheet by its visible
 * labels. The scene editor is a dialog, so type searches the views of the last dialog still
 * showing for its text fields and fires SetText on the chosen one. The container is the
 * application's, so its scenes and selectedSceneId are asserted directly between clicks.
 */
package app.live

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import app.auth.signInOnAccountScreen
import app.auth.until
import app.meeting.AppRoutes
import app.ui.TranslateTheme
import com.privitro.translate.app.TranslateApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubs.backend.StubBackend
import stubs.host.click
import stubs.host.settle
import stubs.host.texts
import stubs.host.unstickComposeDispatcher

/** The live tab's scene manager, as the live route joins it to the container, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class SceneManagerTest {
    private val container = (RuntimeEnvironment.getApplication() as TranslateApp).container

    /** Types [text] into the editor's [field]-th text field (name, context, terms). */
    private fun type(field: Int, text: String) {
        // Fields are gathered depth-first, each node before its children, so index 0, 1 and 2
        // follow the order of the editable nodes in the dialog's semantics tree.
        val fields = mutableListOf<SemanticsNode>()
        fun node(n: SemanticsNode) {
            if (SemanticsActions.SetText in n.config) fields += n
            n.children.forEach(::node)
        }
        fun view(v: View) {
            if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
        }
        // The last dialog still showing is taken, so a dialog that has been dismissed is skipped.
        view(ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView)
        fields[field].config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        // Settles after typing so the edit reaches the state before the next click reads it.
        settle()
    }

    @Test
    fun aSceneIsCreatedWithItsTermsSelectedAndDeletedFromTheLiveTab() {
        signInOnAccountScreen(container, backend, "scenes@example.com")
        // DNA goes in with an empty translation; the new scene starts from this term.
        runBlocking { container.glossary().entries.insert(null, "DNA", "") }
        unstickComposeDispatcher()
        val tab = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        tab.setContent { TranslateTheme(darkTheme = false) { AppRoutes.LiveRoute(container, false, true, {}, {}, {}, {}) } }
        settle()

        click(tab, "场景 ›")
        assertTrue(texts(tab).contains("还没有场景。新建一个，选中后下一次会话生效。"))
        // A new scene starts from the glossary's terms; typed ones join them, a repeated one once.
        click(tab, "新建场景")
        // Without a name nothing is saved and the editor stays open.
        click(tab, "保存")
        assertTrue(texts(tab).contains("保存"))
        type(0, "遗传学")
        // The field holds three entries, RNA, DNA and RNA; with the glossary's DNA first, the
        // saved list is DNA then RNA.
        type(2, "RNA, DNA\nRNA")
        click(tab, "保存")
        // Saving completes asynchronously, so the test settles and polls until the container's
        // list fills.
        until { settle(); container.scenes.value.isNotEmpty() }
        val scene = container.scenes.value.single()
        assertEquals(listOf("DNA", "RNA"), scene.terms)
        // AI enrichment is on for the new scene although the test never set it.
        assertTrue(scene.aiEnrich)
        settle()
        // The row shows the scene's name and its term count, 2, with the AI marker.
        assertTrue(texts(tab).containsAll(listOf("遗传学", "2 个术语 · AI 自动维护")))

        // Clicking the row selects the scene in the container, and the row gains a check mark.
        click(tab, "遗传学")
        assertEquals(scene.id, container.selectedSceneId.value)
        assertTrue(texts(tab).contains("遗传学  ✓"))

        click(tab, "编辑")
        assertTrue(texts(tab).contains("编辑场景"))
        click(tab, "删除")
        // The list empties while the editor still shows, so cancelling it returns the sheet to its
        // empty-state text.
        until { settle(); container.scenes.value.isEmpty() }
        click(tab, "取消")
        assertTrue(texts(tab).contains("还没有场景。新建一个，选中后下一次会话生效。"))
        click(tab, "关闭")
        // After closing, the close label is gone from the screen.
        assertTrue("关闭" !in texts(tab))
    }

    companion object {
        /** Started before this class's tests, with the app pointed at it. */
        @ClassRule
        @JvmField
        val backend = StubBackend()
    }
}
