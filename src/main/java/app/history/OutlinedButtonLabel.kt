/*
 * Supplies button row content as a composable lambda object that shows the given label string as
 * plain Text.
 */
package app.history

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class OutlinedButtonLabel(private val label: String) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(outlinedButton: RowScope) {
        Text(label)
    }
}
