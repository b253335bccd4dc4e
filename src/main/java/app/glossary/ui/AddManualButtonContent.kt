/*
 * Row content for an add button, showing a fixed label in the primary color.
 */
package app.glossary.ui

import app.ui.AppColors
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.AddManualButtonContent(colors: AppColors) {
    Text("+ 手动添加", color = colors.primary)
}
