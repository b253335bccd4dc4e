/*
 * Supplies the fixed label 确认 (confirm) as the content of a button's row.
 */
package app.live.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ConfirmButton {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("确认")
    }
}
