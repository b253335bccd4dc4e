/*
 * Stateless composable object that draws the fixed label "保存" whenever it is invoked.
 */
package app.meeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object SaveButtonContent2 {
    @Composable
    operator fun invoke() {
        Text(text = "保存")
    }
}
