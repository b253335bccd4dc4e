/*
 * Places an icon button that opens a member's dropdown menu, with the open state held in the
 * caller's MutableState. The button sets it true, dismissal sets it false, and the items close it
 * before running their callbacks.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.AppColors

@Composable
internal fun MemberDropdownContent(menuExpanded: MutableState<Boolean>, colors: AppColors, onCopy: () -> Unit, member: MeetingGroup, onEditNote: () -> Unit) {
    Box {
        // The minimum size keeps a 48dp touch target, and the lambda is remembered per state
        // object so it survives recomposition.
        IconButton(onClick = remember(menuExpanded) { { menuExpanded.value = true } }, modifier = Modifier.sizeIn(minWidth = 48.dp, minHeight = 48.dp)) {
            IconWithNoteContent(colors)
        }
        DropdownMenu(
            expanded = menuExpanded.value,
            onDismissRequest = remember(menuExpanded) { { menuExpanded.value = false } },
            containerColor = colors.surface,
            tonalElevation = 0.dp,
        ) {
            DropdownMenuItems(menuExpanded, onCopy, member, onEditNote)
        }
    }
}
