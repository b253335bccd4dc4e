/*
 * Draws the history screen's top-bar actions: a session count and an icon button whose click calls
 * onBackClick with true. The button stays enabled while sessions exist or while hasSelection
 * reports a selection.
 */
package app.history

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.meeting.ChatSession
import app.ui.AppColors
import app.ui.Dimens
import app.ui.Sizes
import app.ui.TextSizes

@Composable
fun RowScope.HistoryTopBar(
    sessions: List<ChatSession>,
    colors: AppColors,
    selectionState: MutableState<Boolean>,
    onBackClick: (Boolean) -> Unit
) {
    // The count label is left out entirely for an empty list; three sessions, for example, show "共
    // 3 场".
    if (sessions.isNotEmpty()) {
        Text(
            text = "共 ${sessions.size} 场",
            color = colors.onBackground,
            fontSize = TextSizes.countLabel,
            modifier = Modifier.padding(end = Dimens.spacingLarge)
        )
    }
    // With zero sessions, the button is enabled only when hasSelection(selectionState) returns
    // true.
    IconButton(
        onClick = { onBackClick(true) },
        enabled = sessions.isNotEmpty() || hasSelection(selectionState),
        modifier = Modifier.sizeIn(minWidth = Sizes.minTouchTarget, minHeight = Sizes.minTouchTarget)
    ) {
        SearchToggleIcon(selectionState as M.k0_2, colors)
    }
}
