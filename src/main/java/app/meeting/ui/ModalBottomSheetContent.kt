/*
 * Wraps bottom-sheet content in a full-width column whose height is limited by the available
 * space.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
private fun ModalBottomSheetContent(
    content: @Composable ColumnScope.() -> Unit,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        // maxHeight is infinite when the parent places no height bound, so isFinite decides
        // whether a cap applies.
        val maxHeightVal = maxHeight.value
        // Cap the sheet at 90% of the available height when that height is bounded
        val sheetModifier =
            if (maxHeightVal.isFinite()) {
                // For example, an 800dp bound caps the column at 720dp.
                Modifier.heightIn(max = maxHeight * 0.9f)
            } else {
                Modifier
            }
        Column(modifier = sheetModifier, content = content)
    }
}
