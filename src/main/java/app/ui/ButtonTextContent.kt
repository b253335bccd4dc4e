/*
 * Shows a button label in the given font size, colored onBrand when enabled and onSurfaceVariant
 * when disabled.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit

@Composable
fun ButtonTextContent(
    text: String,
    enabled: Boolean,
    colors: AppColors,
    fontSize: TextUnit
) {
    val color = if (enabled) colors.onBrand else colors.onSurfaceVariant
    Text(text = text, color = color, fontSize = fontSize, fontWeight = K0.l_2.t)
}
