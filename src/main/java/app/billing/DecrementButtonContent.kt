/*
 * Row-scoped button content that draws one minus glyph and takes no state.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val DecrementButtonContent: @Composable RowScope.() -> Unit = { Text("−") }
