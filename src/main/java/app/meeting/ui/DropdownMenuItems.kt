/*
 * Builds the items of a member's dropdown menu: a copy item always, and an edit-note item only
 * when the member has a non-blank note.
 */
package app.meeting.ui

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
private fun DropdownMenuItems(
    menuExpanded: MutableState<Boolean>,
    onCopy: () -> Unit,
    member: MeetingGroup,
    onEditNote: () -> Unit,
) {
    // Each item sets the shared flag to false first, which closes the menu, then runs its
    // callback.
    DropdownMenuItem(
        text = { Text("复制邀请文案") },
        onClick = remember(menuExpanded, onCopy) {
            {
                menuExpanded.value = false
                onCopy()
            }
        },
    )
    if (!member.note.isNullOrBlank()) {
        DropdownMenuItem(
            text = { Text("编辑备注") },
            onClick = remember(menuExpanded, onEditNote) {
                {
                    menuExpanded.value = false
                    onEditNote()
                }
            },
        )
    }
}
