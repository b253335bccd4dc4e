/*
 * Connects three caller-owned mutable string states and the lobby UI's busy and error values to
 * MeetingCreateSheetContent, and is invoked like a composable from a ColumnScope. Each text field
 * reads from its state and writes edits back into that same state.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class MeetingSheetContent(
    private val sheetState: MeetingLobbyUi,
    private val content: @Composable RowScope.() -> Unit,
    private val isEnabled: Boolean,
    private val onDismiss: () -> Unit,
    private val titleState: MutableState<String>,
    private val descriptionState: MutableState<String>,
    private val amountState: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Reading each state's value here subscribes this call to it, so an edit written by the
        // lambda triggers recomposition with the new text. The busy and error values are read from
        // sheetState on each invocation, not captured at construction.
        MeetingCreateSheetContent(
            title = titleState.value,
            onTitleChange = { titleState.value = it },
            description = descriptionState.value,
            onDescriptionChange = { descriptionState.value = it },
            amount = amountState.value,
            onAmountChange = { amountState.value = it },
            busy = sheetState.busy,
            error = sheetState.error,
            content = content,
            isEnabled = isEnabled,
            onDismiss = onDismiss,
        )
    }
}
