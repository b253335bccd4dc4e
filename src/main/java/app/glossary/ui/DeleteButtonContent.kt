/*
 * Row content for a delete button, showing a fixed label in the danger color.
 */
package app.glossary.ui

import app.ui.AppColors
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.DeleteButtonContent(colors: AppColors) {
    Text("删除", color = colors.danger)
}
