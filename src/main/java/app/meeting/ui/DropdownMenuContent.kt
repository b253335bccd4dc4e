/*
 * Fills a dropdown menu with stop, share, toggle, export, an optional leave item and close, in
 * that order. Each item's click handler is built inside remember, keyed on its callback, and wraps
 * that callback together with the shared menuState, so every item works on the same menu state
 * object. The leave item is added only when showExtra is true.
 */
package app.meeting.ui

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.AppColors
import app.billing.StateResetAction

internal class DropdownMenuContent(
    private val onStop: () -> Unit,
    private val onShare: () -> Unit,
    private val onToggle: (Boolean) -> Unit,
    private val toggled: Boolean,
    private val onExport: () -> Unit,
    private val showExtra: Boolean,
    private val onLeave: () -> Unit,
    private val onClose: () -> Unit,
    private val menuState: M.k0_2,
    private val colors: AppColors
) {
    @Composable
    operator fun invoke() {
        DropdownMenuItem(
            text = MeetingMenuLabels.stopLabel,
            onClick = remember(onStop) {
                // Each StateResetAction gets its callback, menuState and its own integer, from 3
                // for stop up to 7 for close, so no two items pass the same number.
                StateResetAction(
                    onStop,
                    menuState, 3
                )
            }
        )
        DropdownMenuItem(
            text = MeetingMenuLabels.shareLabel,
            onClick = remember(onShare) {
                StateResetAction(
                    onShare,
                    menuState, 4
                )
            }
        )
        DropdownMenuItem(
            text = { ToggleMenuItemText(toggled)() },
            onClick = remember(onToggle, toggled) {
                ConditionalLaunchAction(
                    onToggle as l4.k_2,
                    toggled, menuState
                )
            }
        )
        DropdownMenuItem(
            text = MeetingMenuLabels.exportLabel,
            onClick = remember(onExport) {
                StateResetAction(
                    onExport,
                    menuState, 5
                )
            }
        )
        if (showExtra) {
            DropdownMenuItem(
                text = MeetingMenuLabels.leaveLabel,
                onClick = remember(onLeave) {
                    StateResetAction(
                        onLeave,
                        menuState, 6
                    )
                }
            )
        }
        DropdownMenuItem(
            text = { CloseMenuItemText(colors)() },
            onClick = remember(onClose) {
                StateResetAction(
                    onClose,
                    menuState, 7
                )
            }
        )
    }
}
