/*
 * Returns a row-scoped composable that simply shows the given label as text.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal fun LabelButton(label: String): @Composable RowScope.() -> Unit = {
    Text(label)
}
