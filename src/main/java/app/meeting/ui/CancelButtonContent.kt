/*
 * Stateless composable that draws the fixed label "取消" whenever it is invoked like a function.
 */
package app.meeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object CancelButtonContent {
    @Composable
    operator fun invoke() {
        Text(text = "取消")
    }
}
