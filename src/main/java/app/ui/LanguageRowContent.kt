/*
 * Draws the lazy-list row at a given index from a StreamItem. It reads the item's state, key,
 * source text and playReplace, treats the row as enabled only when its key is absent from
 * selectedKeys, and passes these, the shared height, highlight flag and style, and a remembered
 * RowClickAction to Constants.PairRow.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.actions.RowClickAction

class LanguageRowContent(
    private val rows: List<StreamItem>,
    private val rowHeight: Float,
    private val highlighted: Boolean,
    private val style: RowStyle,
    private val selectedKeys: SnapshotStateMap<String, Any>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(lazyItemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller sent no change bits for the scope, the composer is asked directly and 4
        // (changed) or 2 (unchanged) is recorded; the index uses the next slot with 32 or 16.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(lazyItemScope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Inputs unchanged: skip the rest of the group
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val item = rows[index]
        composer.startReplaceGroup(1686462952)
        val state = item.state
        val key = item.key
        val enabled = selectedKeys.containsKey(key)
        val primary = item.sourceText
        val playReplace = item.playReplace
        val isEnabled = !enabled
        composer.startReplaceGroup(470057803)
        // The callback is kept across recompositions and rebuilt only when the item changes
        val invalid = composer.changedInstance(item)
        var remembered = composer.rememberedValue()
        if (invalid || remembered === Composer.Empty) {
            remembered = RowClickAction(10, selectedKeys, item, false)
            composer.updateRememberedValue(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val rememberedCallback = remembered as () -> Unit
        composer.endReplaceGroup()
        Constants.PairRow(
            state,
            primary,
            rowHeight,
            null,
            0,
            highlighted,
            style,
            playReplace,
            isEnabled,
            rememberedCallback,
            composer,
            0,
            24
        )
        composer.endReplaceGroup()
    }
}
