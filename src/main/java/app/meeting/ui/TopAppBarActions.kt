/*
 * Draws the top app bar actions: an icon button that opens the invite code by setting a shared
 * flag, then a small trailing spacer. The button only ever sets the flag to true.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.AppColors
import app.ui.LangPickerSpacing

/**
 * TopAppBar actions: an invite code icon button followed by a spacer.
 */
@Composable
fun TopAppBarActions(
    showInviteCode: MutableState<Boolean>,
    colors: AppColors,
) {
    // The click only sets the flag to true, so closing the invite code means someone else sets it
    // back to false. The 48dp minimum keeps a standard touch target.
    IconButton(onClick = { showInviteCode.value = true }, modifier = Modifier.sizeIn(minWidth = 48.dp, minHeight = 48.dp)) {
        InviteCodeIconLambda(colors)()
    }
    Spacer(Modifier.width(LangPickerSpacing.small))
}
