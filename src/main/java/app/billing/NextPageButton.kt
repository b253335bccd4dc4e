/*
 * Row-scoped composable lambda that shows the fixed Chinese text 下一页.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val NextPageButton: @Composable RowScope.() -> Unit = {
    Text("下一页")
}
