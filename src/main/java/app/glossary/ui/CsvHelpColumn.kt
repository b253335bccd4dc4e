/*
 * Shows CSV text built elsewhere under a one-line caption, in a fixed-height, scrollable monospace
 * box, and shows a message instead when there is nothing to display.
 */
package app.glossary.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.ui.AppColors
import app.ui.LangPickerSpacing

@Composable
fun CsvHelpColumn(
    colors: AppColors,
    preview: String,
) {
    Column {
        Text(
            "CSV 文本，可粘贴到表格或发给别人。",
            color = colors.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(LangPickerSpacing.gap))
        // Remembered, so the scroll offset survives recomposition, including when [preview]
        // changes.
        val scrollState = rememberScrollState()
        // An empty preview shows a "no importable rows recognized" message instead of a blank box;
        // a preview made only of spaces is not empty and is shown as it is.
        val display = preview.ifEmpty { "没有识别到可导入的行" }
        Text(
            text = display,
            modifier = Modifier
                .fillMaxWidth()
                .height(180.dp)
                .verticalScroll(scrollState),
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
