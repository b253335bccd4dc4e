/*
 * Renders a scrollable scene editor whose three text fields, preset ticks and AI toggle all read
 * and write the caller's MutableState holders, so the panel keeps no state of its own and every
 * edit lands straight in the caller's values. An optional button copies the default context into
 * the context field. An optional confirm button merges the typed terms with the ticked preset
 * entries and passes name, context and that list to onConfirm.
 */
package app.live.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.ui.ThemeAccessors
import app.ui.LangPickerSpacing
import app.ui.SquareSwitch

/**
 * 场景编辑面板：名称、上下文、术语三个输入框，
 * 可从术语库勾选条目，可一键填入默认上下文，并提供 AI 自动补充开关。
 */
@Composable
fun GlossaryPanel(
    preset: List<String>,
    defaultContext: String,
    onConfirm: ((String, String, List<String>) -> Unit)?,
    title: MutableState<String>,
    context: MutableState<String>,
    vocab: MutableState<String>,
    selected: MutableState<Set<String>>,
    aiAssist: MutableState<Boolean>,
) {
    // Scrolling is needed because up to 200 preset rows can follow the three fields.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        OutlinedTextField(
            value = title.value, onValueChange = { title.value = it },
            modifier = Modifier.fillMaxWidth().semantics { }, label = { Text("名称") }, singleLine = true,
        )

        Spacer(Modifier.height(LangPickerSpacing.section))

        OutlinedTextField(
            value = context.value, onValueChange = { context.value = it },
            modifier = Modifier.fillMaxWidth().semantics { }, label = { Text("上下文") }, minLines = 3,
        )

        Spacer(Modifier.height(LangPickerSpacing.section))

        OutlinedTextField(
            value = vocab.value, onValueChange = { vocab.value = it },
            modifier = Modifier.fillMaxWidth().semantics { }, label = { Text("术语") }, minLines = 2,
        )

        // An empty preset hides the whole picker and its count, but entries already in selected
        // are still merged at confirm.
        if (preset.isNotEmpty()) {
            Text(
                text     = "从术语库选择",
                modifier = Modifier.padding(top = LangPickerSpacing.section),
                style    = MaterialTheme.typography.bodyMedium,
            )
            // 术语库最多列出前 200 条，点击整行切换勾选
            for (code in preset.take(200)) {
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clickable {
                            // Builds a new Set rather than mutating, so the state receives a new
                            // value and recomposes; with {"a"}, clicking "b" gives {"a","b"} and
                            // clicking "a" then gives {"b"}.
                            selected.value = if (code in selected.value) selected.value - code else selected.value + code
                        }
                        .padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The tick reflects membership in selected, so ticks set elsewhere show here
                    // too.
                    Text(
                        text  = if (selected.value.contains(code)) "☑" else "☐",
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text  = code,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // Counts every selected entry, including any that are not among the first 200 rows
            // shown.
            val selectedLabel = "已选 ${selected.value.size} 条"
            Text(
                text  = selectedLabel,
                color = ThemeAccessors.colors.secondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // A default that is empty or only whitespace hides the button; a click replaces the
        // current context instead of appending to it.
        if (!defaultContext.isBlank()) {
            TextButton(onClick = { context.value = defaultContext }) {
                Text("使用默认上下文")
            }
        }

        // Without a callback no confirm button is drawn and the panel only edits the shared
        // states.
        if (onConfirm != null) {
            // One term per line with blank lines dropped, so "foo\n\nbar" becomes ["foo","bar"],
            // then the ticked entries follow in the set's iteration order.
            TextButton(onClick = {
                onConfirm(title.value, context.value, vocab.value.lines().filter { it.isNotBlank() } + selected.value)
            }) {
                Text("确定")
            }
        }

        Spacer(Modifier.height(LangPickerSpacing.section))

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text     = "AI 自动补充术语与改进上下文",
                modifier = Modifier.weight(1f),
                style    = MaterialTheme.typography.bodyMedium,
            )
            // The switch only writes aiAssist; nothing else in the panel reads it.
            SquareSwitch(
                checked         = aiAssist.value,
                onChange        = { aiAssist.value = it },
                label           = "AI 自动补充术语与改进上下文",
            )
        }
    }
}
