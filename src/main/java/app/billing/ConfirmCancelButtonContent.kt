/*
 * Supplies fixed button-row content; its colour is read from MaterialTheme, so it follows
 * whichever colour scheme is active.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val ConfirmCancelButtonContent: @Composable RowScope.() -> Unit = {
    // 确认注销——error 色。
    Text("确认注销", color = MaterialTheme.colorScheme.error)
}
