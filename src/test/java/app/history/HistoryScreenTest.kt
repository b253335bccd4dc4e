/*
 * Drives the Compose HistoryScreen inside a Robolectric ComponentActivity over sessions saved
 * through a HistoryStore, and checks what it shows by walking the semantics trees of the
 * activity's views. show() reads the sessions and each session's lines before composing, so the
 * screen works on a fixed snapshot, while a remembered selection switches between the list and the
 * detail. click and search look for the innermost semantics node that matches a content
 * description or a text, invoke its action directly and then settle the main looper. After each
 * test the activity is destroyed and any queued work is flushed.
 */
package app.history

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.view.View
import android.view.ViewGroup
import app.meeting.ChatSession
import app.meeting.HistoryStore
import app.meeting.remote.MeetingSaveJob
import app.ui.TranslateTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import stubs.host.settle
import stubs.host.texts

/** The history tab over the sessions the store keeps: day groups, search, detail. */
@RunWith(RobolectricTestRunner::class)
class HistoryScreenTest {
    /**
     * Built lazily, so the application is only requested inside a test, once Robolectric has set
     * it up.
     */
    private val store by lazy { HistoryStore(RuntimeEnvironment.getApplication()) }
    /**
     * One day in milliseconds: 86,400,000.
     */
    private val day = 24 * 3600_000L
    /**
     * Kept so that close() can destroy the activity that show() built.
     */
    private var shown: ActivityController<ComponentActivity>? = null

    @After
    fun close() {
        // Compose's dispatchers outlive the test: what they still have queued must run now, or a
        // later test's screen stops recomposing.
        shown?.destroy()
        settle()
    }

    private fun session(id: String, startedAt: Long, scene: String, title: String = "", groupId: String = "") = runBlocking {
        // The session ends 60 s after it starts, which the detail shows as "1 分钟"; it is saved
        // with zero lines, and "host" is passed in place of an empty string only when a groupId is
        // given.
        MeetingSaveJob(store, id, startedAt + 60_000, "asr", "mt", "user", 0, 0, 0, 0, null, groupId, title,
            if (groupId.isEmpty()) "" else "host", startedAt, scene, "en", "zh", false, false)()
    }

    /** The history screen over what the store holds now; tapping a session opens its lines. */
    private fun show(): Activity {
        val sessions = runBlocking { store.observeSessions().first() }
        // Every session's lines are read up front; with nothing selected the key is null, the
        // lookup gives null and orEmpty turns it into an empty list.
        val lines = sessions.associate { it.id to runBlocking { store.observeLines(it.id).first() } }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { shown = it }.get()
        activity.setContent {
            val selected = remember { mutableStateOf<ChatSession?>(null) }
            TranslateTheme(darkTheme = false) {
                // Selecting a session sets the remembered state and going back clears it; the
                // remaining callbacks do nothing.
                HistoryScreen(sessions, selected.value, lines[selected.value?.id].orEmpty(), 1f,
                    { selected.value = it }, { selected.value = null }, { _, _ -> }, {})
            }
        }
        settle()
        return activity
    }

    @Test
    fun sessionsAreGroupedTodayYesterdayEarlierAndSearchFindsThem() {
        val now = System.currentTimeMillis()
        session("a", now, "classroom")
        session("b", now - day, "lecture")
        // Three days back falls into the third group, and the title together with the group makes
        // this a meeting session.
        session("c", now - 3 * day, "meeting", title = "产品周会", groupId = "g1")
        // Gives "c" one line, which is why its row reads "1 条".
        runBlocking { store.saveLine("c", 1, 1, "大家好", "Hello all", 0, 0, now, false, 1) }
        val activity = show()
        val shown = texts(activity)
        assertEquals(listOf("今天", "昨天", "更早"), shown.filter { it in setOf("今天", "昨天", "更早") })
        // The header counts all three sessions, and c's row shows scene, language pair and line
        // count.
        assertTrue(shown.containsAll(listOf("共 3 场", "会议 · 英语 → 中文 · 1 条")))

        click(activity, description = "搜索")
        // Matches "c" through its title, so only the earliest group remains.
        search(activity, "周会")
        assertEquals(listOf("更早"), texts(activity).filter { it in setOf("今天", "昨天", "更早") })
        // Matches "b" even though it has no title, through the shown name of its lecture scene.
        search(activity, "讲座")
        assertEquals(listOf("昨天"), texts(activity).filter { it in setOf("今天", "昨天", "更早") })
        search(activity, "没有这个")
        assertTrue(texts(activity).contains("没有匹配的场次"))

        // Back from a session the query found, the search is still open, and closing it shows all.
        search(activity, "周会")
        // Opening the session the query found.
        click(activity, shows = "会议 · 英语 → 中文 · 1 条")
        click(activity, description = "返回")
        click(activity, description = "关闭搜索")
        assertEquals(listOf("今天", "昨天", "更早"), texts(activity).filter { it in setOf("今天", "昨天", "更早") })
    }

    @Test
    fun detailShowsTheMetaLineAndTheLinesEitherWay() {
        val now = System.currentTimeMillis()
        session("m", now, "meeting", title = "周会", groupId = "g1")
        runBlocking {
            store.saveLine("m", 1, 1, "大家好", "Hello all", 0, 0, now, false, 1)
            store.saveLine("m", 2, 2, "开始吧", "Let's start", 900, 0, now, false, 2)
        }
        val activity = show()
        // The row is found by its summary text, and tapping it opens the detail.
        click(activity, shows = "会议 · 英语 → 中文 · 2 条")
        val detail = texts(activity)
        // The meta line gives the scene, the title in 《》, the 60 s length rounded to one minute,
        // and the line count.
        assertTrue(detail.contains("会议 · 《周会》 · 1 分钟 · 2 条"))
        assertTrue(detail.containsAll(listOf("大家好", "开始吧")))
        // By default the detail shows only the translations; the toggle below adds the sources.
        assertFalse(detail.contains("Hello all"))
        click(activity, shows = "对照原文")
        assertTrue(texts(activity).containsAll(listOf("Hello all", "大家好", "Let's start", "开始吧")))
    }

    @Test
    fun emptyHistoryOffersTheFirstSession() {
        // An empty store shows the empty-state text and a button to start the first session.
        assertTrue(texts(show()).containsAll(listOf("还没有历史会话", "开始第一场")))
    }

    private fun search(activity: Activity, query: String) {
        // The search field is the screen's only text field.
        node(activity) { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(query))
        settle()
    }

    private fun click(activity: Activity, description: String? = null, shows: String? = null) {
        // A node matches if it is clickable and its own subtree holds the given description and
        // text; a filter that is null lets every node through.
        node(activity) { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                (description == null || description in descriptionsIn(n)) &&
                (shows == null || shows in textsIn(n))
        }.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private fun descriptionsIn(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + n.children.flatMap(::descriptionsIn)

    private fun textsIn(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap(::textsIn)

    /** The innermost node of the activity's compositions that [match] accepts. */
    private fun node(activity: Activity, match: (SemanticsNode) -> Boolean): SemanticsNode {
        // Children are searched before the node itself, so the deepest match is returned ahead of
        // any ancestor that would match too.
        fun find(n: SemanticsNode): SemanticsNode? {
            n.children.forEach { c -> find(c)?.let { return it } }
            return n.takeIf(match)
        }
        fun roots(v: View): List<SemanticsNode> =
            (if (v is ViewRootForTest) listOf(v.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
                (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())
        // firstNotNullOf throws if no root holds a match, which fails the test.
        return roots(activity.window.decorView).firstNotNullOf(::find)
    }
}
