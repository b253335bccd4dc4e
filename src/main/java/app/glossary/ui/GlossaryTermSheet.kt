/*
 * Lays out a sheet with term and translation fields, followed by save and cancel buttons. Each
 * keystroke writes straight into termState and translationState, so the caller always holds the
 * current text. Save hands the selected id, or null for a new entry, plus both texts to onSave.
 * Cancel only clears selectedIdState.
 */
package app.glossary.ui

import app.ui.AppShapes
import app.ui.AppSpacing
import app.ui.Ui2PrimaryButton
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ColumnScope.GlossaryTermSheet(
    focusRequester: FocusRequester,
    termState: MutableState<String>,
    translationState: MutableState<String>,
    existingTerms: ArrayList<TermRow>,
    onMessage: (Notice) -> Unit,
    onSave: (String?, String, String) -> Unit,
    selectedIdState: MutableState<String?>,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(
            start = AppSpacing.page,
            end = AppSpacing.page,
            bottom = AppSpacing.sheetBottom,
        ),
    ) {
        Spacer(modifier = Modifier.height(AppSpacing.medium))
        // The caller can move focus here through focusRequester. A request must wait until this
        // field is composed, because the requester has to be attached first.
        OutlinedTextField(
            value = termState.value,
            onValueChange = { termState.value = it },
            modifier = Modifier.fillMaxWidth()
                .semantics { testTagsAsResourceId = true }
                .testTag("glossaryTermField")
                .focusRequester(focusRequester),
            label = { Text("术语") },
            singleLine = true,
            shape = RoundedCornerShape(AppShapes.cornerRadius),
        )
        Spacer(modifier = Modifier.height(AppSpacing.small))
        OutlinedTextField(
            value = translationState.value,
            onValueChange = { translationState.value = it },
            modifier = Modifier.fillMaxWidth()
                .semantics { testTagsAsResourceId = true }
                .testTag("glossaryTranslationField"),
            label = { Text("译文") },
            singleLine = true,
            shape = RoundedCornerShape(AppShapes.cornerRadius),
        )
        Spacer(modifier = Modifier.height(AppSpacing.page))
        Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.small)) {
            // "\u0000new" marks an entry without an id yet
            val selectedId = selectedIdState.value.takeIf { it != "\u0000new" }
            // selectedId is captured when this row composes, but both texts are read from their
            // states when the click happens.
            Ui2PrimaryButton(
                "保存",
                { onSave(selectedId, termState.value, translationState.value) },
                Modifier.weight(1f),
            )
            OutlinedButton(
                onClick = { selectedIdState.value = null },
                shape = RoundedCornerShape(AppShapes.cornerRadius),
            ) {
                Text("取消")
            }
        }
    }
}
