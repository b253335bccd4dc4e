/*
 * Shows a fixed text label in a row, with no click handling attached.
 */
package app.live.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.SaveButton() {
    Text("保存")
}
