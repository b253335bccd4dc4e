/*
 * Lays out a three-field form for editing a summary's title, one-line text and tags. The caller
 * owns the three MutableState holders. Each field reads its value from its holder and writes every
 * edit straight back, so the form keeps no state of its own and the caller always holds the
 * current text.
 */
package app.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import app.ui.Dimens

@Composable
fun SummaryEditForm(
    titleState: MutableState<String>,
    summaryState: MutableState<String>,
    tagsState: MutableState<String>,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is single-line; its test tag, like the others, lets UI tests find the field.
        OutlinedTextField(
            value = titleState.value,
            onValueChange = { titleState.value = it },
            modifier = Modifier.fillMaxWidth().semantics { testTag = "edit_summary_title" },
            singleLine = true,
            label = { Text("标题") },
        )
        // The summary field wraps freely with no line limit and sits spaced below the title.
        OutlinedTextField(
            value = summaryState.value,
            onValueChange = { summaryState.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimens.spacingMedium)
                .semantics { testTag = "edit_summary_one_line" },
            label = { Text("总结") },
        )
        // Tags stay as one raw string in a field at least three lines tall; this form does not
        // split them into separate entries.
        OutlinedTextField(
            value = tagsState.value,
            onValueChange = { tagsState.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimens.spacingMedium)
                .semantics { testTag = "edit_summary_key_points" },
            label = { Text("标签") },
            minLines = 3,
        )
    }
}
