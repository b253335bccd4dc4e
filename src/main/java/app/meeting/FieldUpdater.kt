/*
 * Acts as a single callback that writes a picked value into two MutableState holders, with kind
 * choosing how v is cast and what each holder receives. Every branch casts v unchecked, so a value
 * of the wrong type throws ClassCastException. Kind 8 reads both holders before writing: state
 * must already hold a Set<String>, and result a SelectionMode.
 */
package app.meeting

import app.billing.OrderItem
import app.meeting.ui.MeetingGroup
import app.ui.LanguageRow
import app.ui.ModelCard
import app.ui.SelectionMode
import androidx.compose.runtime.MutableState

class FieldUpdater(
    private val state: MutableState<Any?>,
    private val result: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        when (kind) {
            // Kinds 0 and 1 store the value and clear result.
            0 -> {
                state.value = v as String
                result.value = null
            }
            1 -> {
                state.value = v as OrderItem
                result.value = null
            }
            2 -> {
                // State is cleared, and result gets a GroupInfo built from eight of the group's
                // fields, with the rest fixed to null or "none".
                val group = v as MeetingGroup
                state.value = null
                result.value =
                    GroupInfo(
                        group.id,
                        group.title,
                        group.billingMode,
                        group.maxParticipants,
                        group.speakerLimit,
                        group.participantCount,
                        group.myRole,
                        group.locked,
                        null,
                        null,
                        "none",
                        null,
                        null,
                        null,
                        null,
                        null,
                    )
            }
            // These five kinds behave the same: the string goes to state, and result becomes an
            // empty string.
            3, 4, 5, 6, 7 -> {
                state.value = v as String
                result.value = ""
            }
            8 -> {
                val row = v as LanguageRow
                @Suppress("UNCHECKED_CAST")
                val current = state.value as Set<String>
                // The row's name is what goes into the set, as the list checks it.
                val name = row.name
                val mode = result.value as SelectionMode
                // Multi mode toggles the name; single mode keeps at most one name selected.
                state.value =
                    if (mode == SelectionMode.MULTI) {
                        // For example, with {"en"} in multi mode, picking "fr" gives {"en","fr"}
                        // and picking "en" gives {}. In single mode, picking "fr" gives {"fr"}.
                        // Result is left unchanged.
                        if (current.contains(name)) current - name else current + name
                    } else {
                        if (current.contains(name)) emptySet() else setOf(name)
                    }
            }
            9 -> {
                // Only the card's title is kept, and result is set to false.
                val card = v as ModelCard
                state.value = card.title
                result.value = false
            }
            10 -> {
                state.value = null
                result.value = v as String
            }
            else -> {
                // Covers every kind other than 0 to 10, including negative ones, and keeps only
                // the digits, so "12-34a" becomes "1234".
                val text = v as String
                state.value = null
                result.value = text.filter { it.isDigit() }
            }
        }
    }
}
