package app.callbacks

import androidx.compose.runtime.MutableState
import app.ui.LanguageRow

/**
 * The picker's target pane: kind 4 makes the picked row's name the one-way selection (picking it
 * again clears it), then the caller's callback, if any, gets the row.
 */
class CardSelectAction(
    private val onSelected: l4.k_2?,
    private val single: MutableState<Any?>,
    private val multi: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        val row = v as LanguageRow
        @Suppress("UNCHECKED_CAST")
        val current = single.value as Set<String>
        single.value = if (row.name in current) emptySet() else setOf(row.name)
        onSelected?.invoke(row)
    }
}
