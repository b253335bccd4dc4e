/*
 * Adds one GlossaryListItem for each entry of [rows] to a lazy list and passes every callback, the
 * coroutine scope and each shared state holder to every row unchanged.
 */
package app.glossary.ui

import J.N6
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.AppColors
import kotlinx.coroutines.CoroutineScope

/** Content of the glossary LazyColumn: one row per item, keyed by [GlossaryItem.id]. */
fun LazyListScope.glossaryItems(
    rows: ArrayList<GlossaryItem>,
    colors: AppColors,
    onEdit: (GlossaryItem) -> Unit,
    onDelete: (GlossaryItem) -> Unit,
    scope: CoroutineScope,
    trailingContent: @Composable (GlossaryItem) -> Unit,
    editingItemState: MutableState<GlossaryItem?>,
    deletingItemState: MutableState<GlossaryItem?>,
    expandedItemState: MutableState<GlossaryItem?>,
    hostState: N6,
) {
    // Keying by id keeps each row's remembered state attached to its item when rows are inserted,
    // removed or reordered; ids must be unique within [rows], because Compose rejects duplicate
    // keys in one lazy list.
    items(rows, key = { it.id }) { item ->
        GlossaryListItem(
            item,
            colors,
            onEdit,
            onDelete,
            scope,
            trailingContent,
            editingItemState,
            deletingItemState,
            expandedItemState,
            hostState,
        )
    }
}
