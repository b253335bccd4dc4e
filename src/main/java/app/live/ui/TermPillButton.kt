/*
 * Draws an outlined, pill-shaped TextButton whose click sets dialogState to true. Whether the
 * button can be pressed comes from isEnabled() on the AudioSource passed in.
 */
package app.live.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.meeting2.AudioSource
import app.ui.AppShapes
import app.ui.AppTheme

/** 带描边的胶囊按钮，点击打开对话框 */
@Composable
private fun TermPillButton(pillText: String, enabledState: AudioSource, dialogState: MutableState<Boolean>) {
    // The background, the border and the button shape all use the same pillCorner radius, so the
    // fill and the outline follow one contour; the minimum size of 88 by 40 dp keeps it tappable
    // with short text.
    TextButton(
        onClick = { dialogState.value = true },
        modifier = Modifier
            .widthIn(min = 88.dp)
            .heightIn(min = 40.dp)
            .background(AppTheme.colors.surface, RoundedCornerShape(AppShapes.pillCorner))
            .border(1.dp, AppTheme.colors.primary, RoundedCornerShape(AppShapes.pillCorner)),
        enabled = enabledState.isEnabled(),
        shape = RoundedCornerShape(AppShapes.pillCorner),
        content = { Text(pillText) },
    )
}
