package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Add-on button content: a short label.
 */
val AddOnButtonContent: @Composable RowScope.() -> Unit = { Text("打开加购") }
