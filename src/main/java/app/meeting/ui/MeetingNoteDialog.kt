/*
 * Shows a dialog for editing a meeting note, with an explanatory label, a text field with an
 * optional error line, and Clear, Save and Cancel buttons. All three composables share one
 * NoteFieldStates object that the dialog creates, so the field and the buttons read and change the
 * same state. Clear and Save reach the caller only through click handlers that this state builds
 * from onSave. Dismissing the dialog or pressing Cancel calls onDismiss alone.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.ui.ThemeAccessors
import app.ui.Dimens
import app.ui.LangPickerSpacing

@Composable
internal fun MeetingNoteDialog(
    initialNote: String?,
    onSave: (String?) -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = ThemeAccessors.colors
    // The state is keyed on initialNote. While that value stays the same, typed text survives
    // recomposition; a different initialNote discards any edits and builds fresh state from the
    // new value.
    val noteFieldStates = remember(initialNote) {
        NoteFieldStates(initialNote)
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("会议记事") },
        text = {
            Column {
                Text(
                    text = "只在你这一端显示，不影响其他参会者。",
                    color = colors.onSurfaceVariant,
                    fontSize = Dimens.textLabel,
                )
                MeetingNoteDialogFields(
                    state = noteFieldStates,
                    modifier = Modifier.padding(top = LangPickerSpacing.b),
                )
            }
        },
        confirmButton = {
            MeetingNoteDialogActions(
                state = noteFieldStates,
                onSave = onSave,
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = "取消", color = colors.onSurfaceVariant)
            }
        },
        containerColor = colors.surface,
    )
}

@Composable
internal fun MeetingNoteDialogFields(
    state: NoteFieldStates,
    modifier: Modifier = Modifier,
) {
    val colors = ThemeAccessors.colors
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        // The field shows state.nameField and sends each change to state.onTextChange, so the text
        // lives in the shared state rather than in this composable.
        OutlinedTextField(
            value = state.nameField.value,
            onValueChange = state::onTextChange,
            modifier = Modifier.fillMaxWidth().semantics {
                contentDescription = "会议记事"
            },
            label = { Text("记事") },
        )
        // The error line appears only while blankField holds a non-null message. When it is null,
        // the line is hidden and no space is kept for it.
        state.blankField.value?.let {
            Text(
                text = it,
                modifier = Modifier.padding(top = LangPickerSpacing.a),
                color = colors.error,
                fontSize = Dimens.textLabel,
            )
        }
    }
}

@Composable
internal fun MeetingNoteDialogActions(
    state: NoteFieldStates,
    onSave: (String?) -> Unit,
) {
    val colors = ThemeAccessors.colors
    Row {
        // clearAction and saveAction each return a () -> Unit click handler built from onSave.
        // remember keeps the same handler until state or onSave changes, instead of rebuilding it
        // on every recomposition.
        TextButton(
            onClick = remember(state, onSave) { state.clearAction(onSave) },
            modifier = Modifier.heightIn(min = 48.dp),
        ) {
            Text(text = "清除", color = colors.onSurfaceVariant)
        }
        TextButton(
            onClick = remember(state, onSave) { state.saveAction(onSave) },
            modifier = Modifier.heightIn(min = 48.dp),
        ) {
            Text(text = "保存")
        }
    }
}
