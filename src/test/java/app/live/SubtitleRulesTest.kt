/*
 * Builds a LiveController over a TranscriptBuffer capped at 3 lines, with a clock fixed at 1000
 * ms, a logger that drops everything and an unconfined scope; frames go straight to reduce rather
 * than through the socket client. After each reduce the tests read two things: controller.lines,
 * which holds the changes and outgoing actions of that one frame, and the store's current lines.
 */
package app.live

import app.core.Clock
import app.core.Logger
import app.meeting2.Ack
import app.meeting2.ClientLog
import app.meeting2.SubtitleDraft
import app.meeting2.SubtitleFinal
import app.meeting2.SubtitleRevise
import app.translate.ui.Draft
import app.translate.ui.Final
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The controller's folding of subtitle frames: drafts, finals, tail revisions, the line cap, acks. */
@RunWith(RobolectricTestRunner::class)
class SubtitleRulesTest {
    private val clock = object : Clock {
        override fun now() = 1_000L
    }
    private val log = object : Logger {
        override fun i(tag: String, msg: String) = Unit
        override fun w(tag: String, msg: String, t: Throwable?) = Unit
    }
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * The cap of 3 is what the last test pushes past with four finals.
     */
    private val store = TranscriptBuffer(clock, 3)
    private val controller = LiveController(
        store,
        app.meeting.WsClient(app.api.WsClient("http://127.0.0.1:9", { null }, clock, scope, log, groupIdProvider = { null }), scope, log),
        clock, scope, emptyList(), log,
    )

    /**
     * Drafts carry an empty list and zero times, so only seq, window and text vary.
     */
    private fun draft(seq: Int, window: Int, text: String) = SubtitleDraft(seq, window, text, emptyList(), 0L, 0L)
    /**
     * replaced defaults to true; the source text follows the window, and 300 is fixed.
     */
    private fun final(seq: Int, window: Int, text: String, replaced: Boolean = true) =
        SubtitleFinal(seq, window, text, "src $window", 0L, 0L, 300, replaced)

    private fun texts() = store.current.lines.map { it.state.text }

    @Test
    fun draftsAreRevisedInPlaceAndFinalsReplaceThemByWindow() = runBlocking {
        controller.reduce(draft(1, 0, "你好"))
        controller.reduce(draft(2, 0, "你好世界"))
        // 你好世界 extends 你好, so only the added suffix 世界 is reported, followed by an Ack action.
        assertEquals(listOf(DraftAppended(0, "世界"), Action(Ack(2, 0))), controller.lines.value)
        controller.reduce(draft(3, 0, "你们好"))
        // 你们好 does not start with 你好世界, so the line is rewritten in place rather than appended to.
        assertTrue(DraftRewritten(0) in controller.lines.value)
        // An older draft of the window, arriving late, is dropped.
        controller.reduce(draft(2, 0, "旧"))
        // Only one line is left, still holding 你们好.
        assertEquals(listOf("你们好"), texts())

        controller.reduce(final(1, 0, "你们好。"))
        // The final takes over the window's draft line instead of adding a line.
        assertEquals(listOf(DraftFinalized(0), Action(Ack(3, 1))), controller.lines.value)
        assertEquals(Final("你们好。", 0, true), store.current.lines.single().state)
        // A newer draft of a finalized window starts a new line.
        controller.reduce(draft(4, 0, "再见"))
        assertEquals(listOf("你们好。", "再见"), texts())
        assertTrue(store.current.lines[1].state is Draft)
    }

    @Test
    fun aFinalWithoutItsDraftIsAddedAndReported() = runBlocking {
        // Window 7 has no draft, so the final is appended as a new line.
        controller.reduce(final(1, 7, "定稿"))
        assertEquals(listOf("定稿"), texts())
        // The first action logs final_without_draft and the last one acks the final.
        val log = controller.lines.value.filterIsInstance<Action>().map { it.payload }
        assertEquals("final_without_draft", (log.first() as ClientLog).event)
        assertEquals(Ack(0, 1), log.last())
    }

    @Test
    fun aTailRevisionChangesAtMostFourCodePoints() = runBlocking {
        controller.reduce(final(1, 0, "电平约 -20", replaced = false))
        controller.reduce(SubtitleRevise(1, 0, "电平约 -23", "tail_rev", 3))
        // Both texts have 7 code points; three are asked for, so -20 becomes -23.
        assertEquals(listOf("电平约 -23"), texts())
        assertEquals(listOf(TailRevised(0, 3)), controller.lines.value)
        // Six code points asked for, four changed: the rest of the old text stays.
        controller.reduce(SubtitleRevise(2, 0, "完全不同的文本", "tail_rev", 6))
        // Both texts have 7 code points: the first 3 old ones, 电平约, stay and the last 4 new ones,
        // 同的文本, replace the tail.
        assertEquals(listOf("电平约同的文本"), texts())
    }

    @Test
    fun theOldestFinalsGoPastTheLineCapAndDraftsStay() = runBlocking {
        controller.reduce(draft(1, 9, "草稿"))
        for (i in 1..4) controller.reduce(final(i, i, "第 $i 行", replaced = false))
        // With the cap at 3, the draft of window 9 stays and only the two newest of the four
        // finals remain, so finals 1 and 2 are dropped.
        assertEquals(listOf("草稿", "第 3 行", "第 4 行"), texts())
    }
}
