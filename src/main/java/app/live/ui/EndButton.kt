/*
 * Supplies the fixed label 结束 (end) as the content of a button's row.
 */
package app.live.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object EndButton {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("结束")
    }
}
