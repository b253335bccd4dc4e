/*
 * Turns a tapped language row into a new language pair for the callback by replacing one side of
 * the current pair, chosen by kind.
 */
package app.live.ui

import app.translate.ui.LanguageSelectorUi
import app.ui.LanguageRow

class RowCommitHandler(
    private val callback: (String, String) -> Unit,
    private val state: LanguageSelectorUi,
    private val kind: Int,
) : (LanguageRow) -> Unit {
    override fun invoke(row: LanguageRow) {
        // Kind 0 keeps the current first language and puts the row key second. Any other value,
        // such as 1, puts the row key first and keeps the current second.
        when (kind) {
            0 -> {
                // 保留当前第一个，选中行作为第二个
                val newId = row.key
                // Rows with an empty key are ignored, so the callback never fires for them.
                if (newId.isNotEmpty()) {
                    val myPair = state.resolveLanguagePair()
                    val mine = myPair.first
                    callback(mine, newId)
                }
            }
            else -> {
                // 选中行作为第一个，保留当前第二个
                val newId = row.key
                if (newId.isNotEmpty()) {
                    val myPair = state.resolveLanguagePair()
                    val mine = myPair.second
                    callback(newId, mine)
                }
            }
        }
    }
}
