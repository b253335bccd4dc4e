/*
 * Adapts SessionModalBottomSheet3 into ColumnScope content for a modal bottom sheet, passing the
 * sheet state and both callbacks through unchanged.
 */
package app.history

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal class SessionSaveSheet(
    private val sheet: SessionSheetState,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(modalBottomSheet: ColumnScope) {
        SessionModalBottomSheet3(sheet, onConfirm, onDismiss)
    }
}
