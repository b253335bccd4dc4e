/*
 * Renders the given string as a plain, default-styled Text label.
 */
package app.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun OutlinedButtonLabel(text: String) {
    Text(text)
}
