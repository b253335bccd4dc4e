/*
 * Renders the fixed recount label as plain text inside a row.
 */
package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.RecountButton() = Text("重新统计")
