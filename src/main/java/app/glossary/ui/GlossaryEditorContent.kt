/*
 * Renders two actions for one glossary row: edit and delete. Edit copies the row's term and
 * translation into caller-owned form states and records the term as the editing id. Delete removes
 * the row through onDelete, then uses scope to show an undo snackbar without blocking the click.
 */
package app.glossary.ui

import app.ui.AppColors
import app.ui.AppShapes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun GlossaryEditorContent(
    entry: TermRow,
    onMessage: (Notice) -> Unit,
    onDelete: (TermRow) -> Unit,
    scope: CoroutineScope,
    onSave: (String?, String, String) -> Unit,
    termState: MutableState<String>,
    translationState: MutableState<String>,
    editingIdState: MutableState<String?>,
    snackbarHostState: SnackbarHostState,
    colors: AppColors,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        TextButton(
            onClick = {
                termState.value = entry.term
                translationState.value = entry.translation
                editingIdState.value = entry.term
            },
            shape = RoundedCornerShape(AppShapes.cornerRadius),
        ) {
            Text("编辑")
        }
        TextButton(
            onClick = {
                onDelete(entry)
                scope.launch {
                    saveGlossaryTerm(snackbarHostState, onSave, entry, onMessage)
                }
            },
            shape = RoundedCornerShape(AppShapes.cornerRadius),
        ) {
            DeleteButtonContent(colors)
        }
    }
}
