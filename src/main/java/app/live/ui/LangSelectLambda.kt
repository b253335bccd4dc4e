package app.live.ui

import androidx.compose.runtime.MutableState
import app.ui.LanguageRow

/**
 * The picker's source pane: the picked row's name becomes the header state (the pane's check mark),
 * then the caller's row callback, if any, gets the row.
 */
class LangSelectLambda(
    private val onSelected: l4.k_2?,
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        // Kind 0 is the only one its caller makes.
        val row = v as LanguageRow
        state.value = row.name
        onSelected?.invoke(row)
    }
}
