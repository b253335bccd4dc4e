/*
 * Builds the session top-bar actions: a first button that calls onBack(true), and a more-actions
 * button that anchors a dropdown menu. This bar opens menuOpen and closes it on dismiss. The same
 * state is passed to SessionDropdownMenu, which closes it on item clicks; confirmVisible is passed
 * through untouched.
 */
package app.history

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.meeting.ChatSession
import app.ui.AppColors
import app.ui.MinTouchTargetSize

internal class SessionTopBar(
    private val showBack: Boolean,
    private val title: String?,
    private val onBack: (Boolean) -> Unit,
    private val palette: AppColors,
    private val menuOpen: MutableState<Boolean>,
    private val session: ChatSession,
    private val onExport: () -> Unit,
    private val confirmVisible: MutableState<Boolean>
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(topAppBar: RowScope) {
        // The first button is enabled only when showBack is false and title is null, and its icon
        // is told the same flag; for example, showBack=false with any title disables it.
        val showBackButton = !showBack && title == null
        IconButton(
            onClick = remember(onBack) { { onBack(true) } },
            modifier = Modifier.sizeIn(minWidth = MinTouchTargetSize, minHeight = MinTouchTargetSize),
            enabled = showBackButton,
            content = ExportTextIcon(palette, showBackButton)
        )
        // The Box anchors the DropdownMenu at the more-actions button, so the menu opens from that
        // position.
        Box {
            IconButton(
                onClick = remember { { menuOpen.value = true } },
                modifier = Modifier.sizeIn(minWidth = MinTouchTargetSize, minHeight = MinTouchTargetSize),
                content = MoreActionsIcon(palette)
            )
            // Expansion is driven only by menuOpen, so every path that opens or closes the menu
            // goes through that shared state.
            DropdownMenu(
                expanded = menuOpen.value,
                onDismissRequest = remember { { menuOpen.value = false } },
                containerColor = palette.surface,
                tonalElevation = 0.dp,
                content = SessionDropdownMenu(session, onExport, menuOpen, palette, confirmVisible)
            )
        }
    }
}
