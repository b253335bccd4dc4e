/*
 * Fills the overflow menu for one session with an export item, shown only when the session has a
 * file path or is a draft, and a delete item. Both items first close the menu through the shared
 * menuExpanded state.
 */
package app.history

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.meeting.ChatSession
import app.ui.AppColors

internal class SessionDropdownMenu(
    private val session: ChatSession,
    private val onExport: () -> Unit,
    private val menuExpanded: MutableState<Boolean>,
    private val palette: AppColors,
    private val confirmVisible: MutableState<Boolean>
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(dropdownMenu: ColumnScope) {
        val canExport = session.filePath != null || session.isDraft
        if (canExport) {
            DropdownMenuItem(
                text = { Text("导出") },
                onClick = remember(onExport) {
                    {
                        // The menu is closed first, so menuExpanded is already false when onExport
                        // runs.
                        menuExpanded.value = false
                        onExport()
                    }
                }
            )
        }
        DropdownMenuItem(
            text = DeleteSessionText(session, palette),
            onClick = remember {
                {
                    // Nothing is deleted here; this item only raises confirmVisible, and a
                    // confirmation step acts on that state.
                    menuExpanded.value = false
                    confirmVisible.value = true
                }
            }
        )
    }
}
