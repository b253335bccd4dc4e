/*
 * Bundles many unrelated one-argument lambdas into one function class and picks the behaviour from
 * [id] on every call. Some ids set an accessibility description or mark a heading on a semantics
 * receiver, some return a key or a message, and the rest only cast the argument and return Unit.
 */
package app.glossary.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading as e
import app.events.UiEvent
import app.meeting2.TermApplied
import app.meeting.ChatSession
import app.meeting.ui.TranscriptLine

/**
 * One-argument callbacks shared by several screens, picked by [id]:
 * semantics labels, list keys, the pinned-term message and handlers that ignore their argument.
 */
class SemanticsConfigurer(val id: Int) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        // Each branch casts [value] to the type its id expects, so an argument of the wrong type
        // throws ClassCastException; the nullable casts, as for ids 19, 20 and 22, also accept
        // null.
        when (id) {
            0 -> value as List<*>
            // e is heading imported under another name; ids 1 and 7 both mark the node as a
            // heading.
            1 -> (value as SemanticsPropertyReceiver).e()
            // Returns the glossary item's id directly, as id 11 does for transcript lines. Apart
            // from id 18, these are the only branches that return something other than Unit.
            2 -> return (value as GlossaryItem).id
            3 -> (value as SemanticsPropertyReceiver).contentDescription = "场景名称"
            4 -> (value as SemanticsPropertyReceiver).contentDescription = "俄语原词（输入框）"
            5 -> (value as SemanticsPropertyReceiver).contentDescription = "固定译法（输入框）"
            6 -> (value as SemanticsPropertyReceiver).contentDescription = "粘贴术语表"
            7 -> (value as SemanticsPropertyReceiver).e()
            8 -> value as ChatSession
            9 -> value as Float
            10 -> value as TranscriptLine
            11 -> return (value as TranscriptLine).id
            12 -> value as String
            13 -> (value as SemanticsPropertyReceiver).contentDescription = "搜索（输入框）"
            14 -> value as TranscriptLine
            15 -> (value as SemanticsPropertyReceiver).contentDescription = "摘要标题（输入框）"
            16 -> (value as SemanticsPropertyReceiver).contentDescription = "摘要一句话概览（输入框）"
            17 -> (value as SemanticsPropertyReceiver).contentDescription = "摘要要点（输入框）"
            18 -> {
                val pinned = value as TermApplied
                return "「${pinned.term}」已钉为「${pinned.translation}」"
            }
            19 -> value as Long?
            20 -> value as String?
            21 -> value as String
            22 -> value as Long?
            23 -> (value as SemanticsPropertyReceiver).contentDescription = "本场背景（输入框）"
            24 -> (value as SemanticsPropertyReceiver).contentDescription = "场景名称"
            25 -> (value as SemanticsPropertyReceiver).contentDescription = "上下文（背景说明）"
            26 -> (value as SemanticsPropertyReceiver).contentDescription = "新术语（每行一个，可留空）"
            27 -> (value as SemanticsPropertyReceiver).contentDescription = "备注名称（输入框）"
            28 -> value as Boolean
            else -> value as UiEvent
        }
        return Unit
    }
}
