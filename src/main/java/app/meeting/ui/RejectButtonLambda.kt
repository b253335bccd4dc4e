/*
 * Composable row-slot content for a button that draws the fixed reject label in the theme's
 * onSurfaceVariant colour; the RowScope receiver is unused.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.AppColors

class RejectButtonLambda(
    val colors: AppColors,
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text("拒绝", color = colors.onSurfaceVariant)
    }
}
