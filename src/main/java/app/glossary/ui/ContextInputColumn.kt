/*
 * Shows a hint above a single-line outlined field for naming a scene preset; the hint says the
 * current default context and all terms are saved under that name. The text lives in the caller's
 * [valueState], so the caller reads the name and decides when to save.
 */
package app.glossary.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.ui.LangPickerIcon

@Composable
fun ContextInputColumn(
    valueState: MutableState<String>,
) {
    Column {
        Text(
            "会保存当前的默认上下文与全部术语，之后可在翻译页「工具 → 场景预设」里选。",
        )
        OutlinedTextField(
            value = valueState.value,
            onValueChange = { valueState.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .semantics { contentDescription = "场景名称" },
            label = { Text("场景名称") },
            singleLine = true,
            shape = RoundedCornerShape(LangPickerIcon.cornerRadius),
        )
    }
}
