/*
 * A fixed RowScope content lambda showing one plain text label for a button slot.
 */
package app.live.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val SkipButton: @Composable RowScope.() -> Unit = {
    Text("\u5148\u4e0d\u7528")
}
