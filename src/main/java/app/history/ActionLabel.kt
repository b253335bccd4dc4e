/*
 * Renders button row content as a single Text, picking one of two fixed labels from isRemove.
 */
package app.history

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ActionLabel(private val isRemove: Boolean) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(textButton: RowScope) {
        Text(if (isRemove) "移除" else "删除")
    }
}
