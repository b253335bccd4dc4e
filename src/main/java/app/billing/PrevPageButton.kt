/*
 * Row-scoped composable lambda that shows the fixed Chinese text 上一页.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val PrevPageButton: @Composable RowScope.() -> Unit = {
    Text("上一页")
}
