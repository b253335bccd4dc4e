/*
 * Lays out two text buttons in a row: the first passes the current value of stateHolder to
 * onAction, and the second sets that same state to null.
 */
package app.live.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui.AppDimens

@Composable
fun ActionRow(onAction: (Any?) -> Unit, stateHolder: MutableState<Any?>) {
    Row {
        // The lambda reads stateHolder.value when the button is clicked, not when it is composed,
        // and is rebuilt only when onAction changes.
        val onAction1 = remember(onAction) { { onAction(stateHolder.value) } }
        TextButton(
            onClick = onAction1,
            shape = RoundedCornerShape(AppDimens.cornerRadius)
        ) {
            MicSettingsButton(this)
        }
        // Remembered without a key, so it keeps the stateHolder it captured on first composition.
        val onAction2 = remember { { stateHolder.value = null } }
        TextButton(
            onClick = onAction2,
            shape = RoundedCornerShape(AppDimens.cornerRadius)
        ) {
            EndButton(this)
        }
    }
}
