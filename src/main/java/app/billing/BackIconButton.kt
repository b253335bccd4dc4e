/*
 * Returns a row-scoped composable that shows an IconButton calling onBack when tapped. Its content
 * comes from BackIconContent with the given colors, and its modifier is built by d_2.m around
 * MinTouchTargetSize.
 */
package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.d_2
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.AppColors
import app.ui.MinTouchTargetSize

internal fun BackIconButton(onBack: () -> Unit, state: AppColors): @Composable RowScope.() -> Unit = {
    IconButton(
        onClick = onBack,
        // start 与 top 同为 MinTouchTargetSize，end/bottom 取默认值
        modifier = d_2.m(Modifier, MinTouchTargetSize, MinTouchTargetSize, 0f, 12),
        content = BackIconContent(state),
    )
}
