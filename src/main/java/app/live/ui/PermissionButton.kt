/*
 * A fixed RowScope content lambda holding one plain text label, for a button's content slot.
 */
package app.live.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val PermissionButton: @Composable RowScope.() -> Unit = {
    Text("\u6388\u4e88\u6743\u9650")
}
