/*
 * Draws the not-now label used on the dialog's dismiss button.
 */
package app.meeting

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object SkipButtonLabel {
    @Composable
    operator fun invoke() {
        Text(text = "暂不使用")
    }
}
