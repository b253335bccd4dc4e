/*
 * Shows one fixed label as plain Text, without click handling.
 */
package app.meeting.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun ContactUsTextButton() {
    Text("联系我们")
}
