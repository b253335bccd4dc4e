/*
 * Renders the "not now" deletion label as row text, tinted with account's primary color.
 */
package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.AppColors

@Composable
internal fun RowScope.LaterDeleteButton(account: AppColors) =
    Text("先不注销", color = account.primary)
