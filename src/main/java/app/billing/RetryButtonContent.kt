/*
 * Row-scoped button content with one fixed retry label and no parameters.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val RetryButtonContent: @Composable RowScope.() -> Unit = { Text("重试") }
