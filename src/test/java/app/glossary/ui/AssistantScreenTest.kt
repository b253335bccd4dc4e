/*
 * Drives the glossary assistant screen through its Compose semantics: adding and editing terms,
 * the duplicate-word check, the AI filter, and deleting with undo. The terms live in a snapshot
 * state list outside the screen, and the save and delete callbacks record what the screen asks
 * for. Because the add sheet and the dialogs open in windows of their own, the helpers search the
 * semantics trees of every window root. Every click or text entry is followed by idling the main
 * looper so recomposition finishes before the next query.
 */
package app.glossary.ui

import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.glossary.TermEntry
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.unstickComposeDispatcher
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AssistantScreenTest {
    /**
     * Two starting terms: one with no source, shown as manual, and one marked "AI " with a
     * trailing space, shown as an AI summary.
     */
    private val terms = mutableStateListOf(TermEntry("DNA", "脱氧核糖核酸", null), TermEntry("mRNA", "信使RNA", "AI "))
    private val saved = mutableListOf<Triple<String?, String, String>>()
    private val deleted = mutableListOf<String>()

    private fun show() {
        // Called before the activity is built, so the screen's composition is not left waiting on
        // the Compose dispatcher under the paused looper.
        unstickComposeDispatcher()
        // The notice state is held here and written back through onStatusChange, so a notice such
        // as the deletion message triggers a recomposition with the new value.
        val status = mutableStateOf<Notice?>(null)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            AssistantScreen(
                terms = terms.toList(),
                defaultContext = "",
                maxLength = 20,
                autoSummarize = false,
                contextCount = 0,
                enabled = true,
                onSaveTerm = { key, word, translation -> saved += Triple(key, word, translation) },
                onDeleteTerm = { deleted += it; terms.removeAll { t -> t.term == it } },
                onSaveContext = {},
                onAutoSummarizeChange = {},
                status = status.value,
                onStatusChange = { status.value = it },
            )
        }
        // Lets the first composition and layout run before the test starts querying nodes.
        idle()
    }

    @Test
    fun sheetAddsAndEditsTermsButRefusesAWordAlreadyInTheLibrary() {
        show()
        click("＋ 添加")
        // Field 0 is the word and field 1 the translation, counted in tree order among the nodes
        // that accept SetText.
        type(0, "DNA")
        type(1, "脱氧")
        // The word matches an existing entry, so Save is disabled.
        assertFalse("a word already listed cannot be added again", enabled("保存"))
        // The word is trimmed before saving, so "  RNA " is saved as "RNA". The null key marks a
        // new term.
        type(0, "  RNA ")
        click("保存")
        assertEquals(Triple(null, "RNA", "脱氧"), saved.last())

        // Editing keeps its own word.
        click("编辑")
        type(1, "DNA 分子")
        assertTrue(enabled("保存"))
        click("保存")
        assertEquals(Triple("DNA", "DNA", "DNA 分子"), saved.last())
    }

    @Test
    fun deleteOffersUndoAndTheAiFilterKeepsAiTerms() {
        show()
        assertTrue(texts().toString(), "信使RNA · AI 总结" in texts() && "脱氧核糖核酸 · 手动" in texts())
        // The filter chip shows the count of AI terms. Pressing it once hides the manual DNA
        // entry, and pressing it again shows everything.
        click("AI 1")
        assertFalse("DNA" in texts())
        click("AI 1")
        // The first Delete is DNA's. onDeleteTerm also removes it from the list, and a notice
        // offering undo appears.
        click("删除")
        assertEquals(listOf("DNA"), deleted)
        assertTrue("已删除 DNA" in texts())
        click("撤销")
        // Undo goes back through onSaveTerm with a null key, re-adding DNA as a new term with its
        // old translation.
        assertEquals(Triple(null, "DNA", "脱氧核糖核酸"), saved.last())
    }

    // ---- the screen's windows (the sheet and dialogs have their own) and their semantics

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /**
     * Depth-first, parents before children, window by window in the order of the root names, so
     * first() below takes the earliest match in that order.
     */
    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun node(n: SemanticsNode) {
            out += n
            n.children.forEach(::node)
        }
        fun view(v: View) {
            if (v is ViewRootForTest) node(v.semanticsOwner.rootSemanticsNode)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
        }
        val g = WindowManagerGlobal.getInstance()
        g.viewRootNames.forEach { view(g.getRootView(it)) }
        return out
    }

    /**
     * A node's label is its text parts joined by the default ", " separator. A node with no text
     * gets null and never matches.
     */
    private fun SemanticsNode.label() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Takes the first clickable node whose label matches exactly, and throws if none exists.
     */
    private fun button(label: String) = nodes().first { it.label() == label && SemanticsActions.OnClick in it.config }

    /**
     * A button counts as enabled when its config has no Disabled property.
     */
    private fun enabled(label: String) = SemanticsProperties.Disabled !in button(label).config

    private fun click(label: String) {
        // Calls the click action directly, with no touch input, and then idles so the result is
        // composed.
        button(label).config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun type(field: Int, text: String) {
        // The list index is recomputed on every call, so the same number can name a different
        // field after the tree has changed.
        nodes().filter { SemanticsActions.SetText in it.config }[field].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }
}
