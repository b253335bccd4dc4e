/*
 * Draws a share-type button's label, adding a small enterprise tag in a muted color when the type
 * is an enterprise one.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.AppColors
import app.ui.Dimens
import app.ui.LangPickerSpacing

@Composable
fun ShareTypeButtonContent(
    isEnterprise: Boolean,
    label: String,
    colors: AppColors,
) {
    // In the enterprise case, the label and tag sit in a vertically centered Row with a small gap.
    // Otherwise the label is drawn alone, with no Row around it.
    if (isEnterprise) {
        Row(verticalAlignment = Alignment.CenterVertically) { Text(label); Spacer(Modifier.width(LangPickerSpacing.small)); Text("企业", color = colors.onSurfaceVariant, fontSize = Dimens.textLabel) }
    } else {
        Text(label)
    }
}
