/*
 * Lays out a text button showing the caller's label, followed by an extra-small fixed gap, inside
 * a vertically centred row; the caller supplies the click handler and any following content.
 */
package app.billing

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable

@Composable
/** Plain-text action label followed by a spacer. */
private fun ActionLabelContent(onClick: () -> Unit, label: String) {
    androidx.compose.foundation.layout.Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
        androidx.compose.material3.TextButton(
            onClick = onClick,
            modifier = androidx.compose.ui.Modifier.heightIn(min = app.ui.PressFeedback.MinTouchTargetSize),
        ) {
            androidx.compose.material3.Text(label)
        }
        androidx.compose.foundation.layout.Spacer(
            modifier = androidx.compose.ui.Modifier.width(app.ui.AppTheme.spacing.xs)
        )
    }
}
