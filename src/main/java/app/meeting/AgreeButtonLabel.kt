/*
 * Draws the agree-and-continue label shown on the dialog's confirm button.
 */
package app.meeting

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AgreeButtonLabel {
    @Composable
    operator fun invoke() {
        Text(text = "同意并继续")
    }
}
