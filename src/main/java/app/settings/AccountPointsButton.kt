/*
 * Renders the fixed account-and-points entry label as plain text inside a row.
 */
package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.AccountPointsButton() = Text("账号与点数 ›")
