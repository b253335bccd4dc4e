package app.glossary.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult

// Offers an undo for a deleted term; on undo the term is saved again as a new entry
suspend fun saveGlossaryTerm(
    snackbarHostState: SnackbarHostState,
    onSaved: (String?, String, String) -> Unit,
    draft: TermRow,
    onMessage: (Notice) -> Unit,
) {
    // Suspends until the snackbar ends; there is no close button, only the undo action.
    val result = snackbarHostState.showSnackbar(
        message = "已删除",
        actionLabel = "撤销",
        withDismissAction = false,
    )
    // Any other result leaves the term deleted.
    if (result == SnackbarResult.ActionPerformed) {
        onSaved(null, draft.term, draft.translation)
        onMessage(Notice.success("已保存"))
    }
}
