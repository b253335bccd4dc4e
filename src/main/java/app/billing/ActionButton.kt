package app.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable

/**
 * Renders a text action button only when [onClick] is not null.
 */
@Composable
private fun RowScope.ActionButton(onClick: (() -> Unit)?) {
    // A null callback draws nothing, so the action is left out of the row instead of appearing
    // disabled.
    if (onClick != null) {
        androidx.compose.material3.TextButton(
            onClick = onClick,
            modifier = androidx.compose.ui.Modifier.heightIn(min = app.ui.PressFeedback.MinTouchTargetSize),
        ) {
            ActionButtonLabel()
        }
    }
}
