/*
 * Row-scoped composable lambda that shows the fixed Chinese text 提交申请.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val SubmitRequestButton: @Composable RowScope.() -> Unit = {
    Text("提交申请")
}
