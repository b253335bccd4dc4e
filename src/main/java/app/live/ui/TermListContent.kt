/*
 * Builds the body of a scene-picker dialog: a hint line, then a clickable name and a description
 * for each SceneChoice, then a final "none" row. A click on a name calls onSelect with that item's
 * id. A click on the last row passes null instead. Either click then sets dialogState to false,
 * which closes the dialog.
 */
package app.live.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.AppSpacing
import app.ui.AppTheme

/** 场景选择列表：当前选中项带勾，最后一项为「不选」 */
@Composable
private fun TermListContent(items: List<SceneChoice>, onSelect: Function1<String?, Unit>, selectedKey: String?, dialogState: MutableState<Boolean>) {
    // The rows are stacked in a Column with no scrolling, so a long list relies on the enclosing
    // dialog for space.
    Column(content = {
        Text(
            "选一个「这一场讲的是什么」：会带上对应的背景说明与热词。",
            color = AppTheme.colors.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        items.forEach { item ->
            val selected = item.id == selectedKey
            // A row counts as selected when item.id equals selectedKey; it gets a trailing check
            // mark and the primary colour, and with no match no row is marked.
            Text(
                item.displayName + (if (selected) "  \u2713" else ""),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = {
                        onSelect(item.id)
                        dialogState.value = false
                    })
                    .padding(vertical = AppSpacing.small),
                color = if (selected) AppTheme.colors.primary else AppTheme.colors.onSurface,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Only the name row is clickable; the description below it never selects.
            Text(
                item.description,
                color = AppTheme.colors.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Text(
            "不选（只用默认上下文）",
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = {
                    onSelect(null)
                    dialogState.value = false
                })
                .padding(vertical = AppSpacing.small),
            style = MaterialTheme.typography.bodyMedium,
        )
    })
}
