/*
 * Draws a bottom sheet that lists model cards and reports a tapped card through onSelect. The
 * JvmName annotation makes Java see these functions under the ModelPickerComponents class.
 */
@file:JvmName("ModelPickerComponents")

package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The model sheet: one row a model card, the chosen one marked; a tap hands the card on. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModelPickerSheet(
    visible: Boolean,
    models: List<ModelCard>,
    selectedModel: String?,
    onSelect: (ModelCard) -> Unit,
    onDismiss: () -> Unit,
) {
    // When visible is false, nothing of the sheet is composed.
    if (!visible) return
    val c = AppTheme.colors
    // Passing true skips the partially expanded state, so the sheet opens fully.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(true), containerColor = c.surface) {
        // Each card gets one row, in list order. An empty list gives an empty sheet.
        for (card in models) {
            // A tap only calls onSelect. Closing the sheet is left to the caller through visible
            // or onDismiss.
            Column(
                Modifier.fillMaxWidth().clickable { onSelect(card) }
                    .padding(horizontal = TabItem.spaceLarge, vertical = TabItem.spaceMedium),
            ) {
                // Selection is matched by title: cards sharing a title all get the check mark, and
                // a null selectedModel marks none.
                Text(
                    if (card.title == selectedModel) "${card.title} ✓" else card.title,
                    style = MaterialTheme.typography.bodyMedium,
                    color = c.onBackground,
                )
                Text(card.blurb, style = MaterialTheme.typography.bodySmall, color = c.onSurfaceVariant)
            }
        }
    }
}
