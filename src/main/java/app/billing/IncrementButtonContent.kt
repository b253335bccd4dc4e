/*
 * Row-scoped button content that draws one plus glyph and takes no state.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val IncrementButtonContent: @Composable RowScope.() -> Unit = { Text("+") }
