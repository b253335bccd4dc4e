/*
 * Top bar action that offers a start-capture button. As a RowScope extension it is called directly
 * inside TopAppBar's actions slot, and TtsEngine(colors) draws the button's content.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.AppColors
import app.ui.Dimens

@Composable
fun RowScope.TopBarActionContent(
    isListening: Boolean,
    onStartCapture: () -> Unit,
    colors: AppColors
) {
    // The action button is only offered while not listening
    if (!isListening) {
        // Kept at least 48dp tall for touch, with end padding so it does not touch the bar's edge.
        TextButton(
            onClick = onStartCapture,
            modifier = Modifier.heightIn(min = 48.dp).padding(end = Dimens.spacingMedium),
            content = { TtsEngine(colors)() }
        )
    }
}
