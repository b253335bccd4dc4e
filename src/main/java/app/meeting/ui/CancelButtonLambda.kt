/*
 * Composable row-slot content for a button that draws the fixed cancel label in the theme's
 * onSurfaceVariant colour; the RowScope receiver goes unused.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.AppColors

class CancelButtonLambda(val colors: AppColors) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text("取消", color = colors.onSurfaceVariant)
    }
}
