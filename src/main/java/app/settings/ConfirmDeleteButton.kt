/*
 * Renders the confirm-deletion label as row text, tinted with the primary color of account.
 */
package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.AppColors

@Composable
internal fun RowScope.ConfirmDeleteButton(account: AppColors) =
    Text("确认注销", color = account.primary)
