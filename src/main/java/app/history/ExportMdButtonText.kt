/*
 * Renders the Chinese export-to-Markdown label inside a button row.
 */
package app.history

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.ExportMdButtonText() {
    Text("导出 .md")
}
