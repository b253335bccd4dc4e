/*
 * Row-scoped composable lambda that shows the fixed Chinese text 返回.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val BackButton: @Composable RowScope.() -> Unit = {
    Text("返回")
}
