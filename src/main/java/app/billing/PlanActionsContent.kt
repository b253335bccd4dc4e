/*
 * Builds a padded column composable with a bold plan title. When a callback is supplied, it also
 * shows a text button whose content comes from CancelOrderButtonContent, using the same colours.
 * The colours and callback are captured when the lambda is built.
 */
package app.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.AppColors
import app.ui.LangPickerSpacing

/**
 * Title, followed by a link to cancel an unpaid order when an action is given.
 */
fun PlanActionsContent(
    plan: AppColors,
    title: String,
    action: (() -> Unit)?,
): @Composable () -> Unit = {
    Column(
        Modifier.padding(LangPickerSpacing.c),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(title, color = plan.onBackground, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
        // A null action hides the link entirely rather than showing a disabled button.
        if (action != null) {
            // Zero content padding keeps the link flush with the title's left edge.
            TextButton(
                onClick = action,
                contentPadding = PaddingValues(0.dp),
                content = CancelOrderButtonContent(plan),
            )
        }
    }
}
