/*
 * Builds a settings section as a composable lambda: a heading with a status line chosen by
 * learnedCount, a labeled switch, a multi-line text field with a length cap that takes focus when
 * first shown, and a closing heading with a note. The caller owns all state. The switch only shows
 * keywordLearningEnabled and reports changes through onToggle, while the field reads and writes
 * contextText. MaxLengthTextUpdater and ContextLengthCounter share that one MutableState, so the
 * counter under the field follows every accepted edit.
 */
package app.live.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import app.ui.AppTheme
import app.ui.CornerRadius
import app.ui.SectionSpacing
import app.ui.SquareSwitch

/**
 * The opt-in is needed for testTagsAsResourceId, which is marked experimental.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal fun KeywordLearningSection(
    learnedCount: Int,
    maxContextLength: Int,
    keywordLearningEnabled: Boolean,
    onToggle: (Boolean) -> Unit,
    contextText: MutableState<String>,
): @Composable () -> Unit = {
    Column {
        Text(
            "\u5173\u952e\u8bcd",
            color = AppTheme.colors.textPrimary,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Any positive count picks the first message with the number inlined, e.g. 3 appears as
        // "3"; zero or a negative count picks the general message instead.
        val string = if (learnedCount > 0) "\u8fd9\u6b21\u5df2\u5b66\u5230 $learnedCount \u4e2a\u8bcd\uff0c\u7ffb\u8bd1\u65f6\u4f1a\u7528\u4e0a" else "AI \u4f1a\u5728\u7ffb\u8bd1\u65f6\u81ea\u52a8\u5b66\u4e60\u4f1a\u8bdd\u91cc\u53cd\u590d\u51fa\u73b0\u7684\u8bcd"
        Text(
            string,
            color = AppTheme.colors.textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the label all the width the switch leaves, which pushes the switch
            // to the end of the row.
            Text(
                "AI \u5173\u952e\u8bcd\u5b66\u4e60",
                Modifier.weight(1.0f),
                color = AppTheme.colors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
            SquareSwitch(keywordLearningEnabled, onToggle, "AI \u5173\u952e\u8bcd\u5b66\u4e60")
        }
        // A Spacer sized only by vertical padding is twice SectionSpacing tall.
        Spacer(Modifier.padding(vertical = SectionSpacing))
        Text(
            "\u4e0a\u4e0b\u6587",
            color = AppTheme.colors.textPrimary,
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(
            "\u586b\u672c\u573a\u80cc\u666f\uff08\u8bb2\u4ec0\u4e48\u3001\u8c01\u5728\u8bb2\u3001\u4e13\u6709\u540d\u8bcd\uff09\uff0c\u7ffb\u8bd1\u65f6\u4f1a\u4f5c\u4e3a\u80cc\u666f\u3002",
            color = AppTheme.colors.textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.padding(vertical = SectionSpacing))
        val focusRequester = remember { FocusRequester() }
        // Keyed on Unit, the effect runs once when the section enters composition and not on each
        // recomposition. It starts after the composition is applied, so focusRequester is already
        // attached to the field below when focus is requested.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
        // remember(maxContextLength) keeps one updater across recompositions and builds a new one
        // only when the cap changes. With a cap of 2000 and 1990 characters present, a
        // 20-character paste gives 2010 and is ignored, so the field keeps its 1990 characters.
        // The testTagsAsResourceId semantics expose the "liveContextField" tag as a resource id to
        // UI Automator-based tests.
        OutlinedTextField(
            value = contextText.value,
            onValueChange = remember(maxContextLength) { MaxLengthTextUpdater(maxContextLength, contextText) },
            modifier = Modifier
                .fillMaxWidth()
                .semantics { testTagsAsResourceId = true }
                .testTag("liveContextField")
                .focusRequester(focusRequester),
            label = ContextFieldLabel,
            supportingText = ContextLengthCounter(maxContextLength, contextText),
            minLines = 3,
            shape = RoundedCornerShape(CornerRadius),
        )
        Spacer(Modifier.padding(vertical = SectionSpacing))
        Text(
            "\u4e2a\u6027\u5316\uff08\u7531 AI \u751f\u6210\uff09",
            color = AppTheme.colors.textPrimary,
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(
            "\u7528\u5f97\u591a\uff0c\u5b83\u5c31\u8d8a\u6e05\u695a\u4f60\u5728\u610f\u54ea\u4e9b\u7ec6\u8282\u3002",
            color = AppTheme.colors.textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/** The context field's label. */
internal val ContextFieldLabel: @Composable () -> Unit = { Text("本场上下文") }

/** The context's length over its cap, e.g. "12/2000", as CharCountLabel shows it. */
internal fun ContextLengthCounter(maxLength: Int, state: MutableState<String>): @Composable () -> Unit = {
    Text("${state.value.length}/$maxLength")
}
