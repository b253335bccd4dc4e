/*
 * Draws the top bar's overflow button and its dropdown when settings.showIcon is true; the button
 * opens the menu, and dismissing it or picking its item closes it through the shared menuExpanded
 * state.
 */
package app.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.AppColors
import app.ui.TopBarIconSize

@Composable
fun TopBarActions(
    settings: SettingsState,
    colors: AppColors,
    menuExpanded: MutableState<Boolean>,
    contextState: MutableState<Any?>,
) {
    // With the icon hidden nothing is composed, so the menu can't be opened from here.
    if (!settings.showIcon) return
    Box(modifier = Modifier) {
        // sizeIn keeps the button at least the touch-target size even if the icon is smaller.
        IconButton(
            onClick = { menuExpanded.value = true },
            modifier =
                Modifier.sizeIn(
                    minWidth = TopBarIconSize.touchTarget,
                    minHeight = TopBarIconSize.touchTarget,
                ),
            content = { MoreSettingsIcon(colors) },
        )
        val expanded = menuExpanded.value
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { menuExpanded.value = false },
            containerColor = colors.surface,
            tonalElevation = 0.dp,
            content = { ContextDropdownContent(menuExpanded, contextState) },
        )
    }
}
