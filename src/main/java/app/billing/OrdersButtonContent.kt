package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Orders-button content: a short label.
 */
val OrdersButtonContent: @Composable RowScope.() -> Unit = { Text("我的订单") }
