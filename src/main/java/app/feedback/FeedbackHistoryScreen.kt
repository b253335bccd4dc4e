/*
 * Shows the user's past feedback from FeedbackPresenter.state.history, asking the presenter to
 * load it once when the screen enters composition. A status line covers the error, loading and
 * empty cases above a lazy list. Each item shows a category label, a status word, the body, and a
 * trimmed timestamp with a screenshot count. The screen only reads state and reports back presses
 * through onBack.
 */
package app.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.api.CodeLookup
import app.api.FeedbackItem
import app.ui.LangPickerSpacing
import app.ui.ModuleDivider
import app.ui.ThemeAccessors

/** 反馈历史：我提过的反馈，新的在前。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedbackHistoryScreen(feedback: FeedbackPresenter, onBack: () -> Unit, modifier: Modifier = Modifier) {
    val state by feedback.state.collectAsState()
    val colors = ThemeAccessors.colors
    // Keyed on Unit, so the load runs once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) { feedback.loadHistory() }
    Column(modifier = modifier.fillMaxSize().background(colors.background)) {
        TopAppBar(
            title = { Text("反馈历史") },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
                }
            },
            windowInsets = WindowInsets(0, 0, 0, 0),
            colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.background, titleContentColor = colors.onBackground),
        )
        val items = state.history
        // Error text is shown only while no list has loaded; a null history with no error reads as
        // still loading.
        val note = when {
            state.error != null && items == null -> state.error
            items == null -> "读取中…"
            items.isEmpty() -> "还没有提过反馈。"
            else -> null
        }
        if (note != null) {
            Text(note, modifier = Modifier.padding(LangPickerSpacing.large), color = colors.secondaryText)
        }
        LazyColumn {
            // orEmpty lets the list render nothing while history is null. Each feedbackId must be
            // unique in the list, since LazyColumn rejects duplicate keys.
            items(items.orEmpty(), key = { it.feedbackId }) { item ->
                FeedbackItemContent(item)
                ModuleDivider()
            }
        }
    }
}

@Composable
fun FeedbackItemContent(item: FeedbackItem) {
    val colors = ThemeAccessors.colors
    // The stored category code is turned into a label through CodeLookup.findByCode.
    val type = CodeLookup.findByCode(item.category).label
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = LangPickerSpacing.large, vertical = LangPickerSpacing.medium)) {
        Text(type + " · " + statusLabel(item.status), style = MaterialTheme.typography.titleSmall, color = colors.onBackground)
        Text(item.body, style = MaterialTheme.typography.bodyMedium, color = colors.onBackground)
        // Keeps the first 16 characters of the ISO time and swaps T for a space, so
        // yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm with no zone conversion. " · 截图 2 张" is
        // appended for two images and nothing for none.
        Text(
            item.createdAtIso.take(16).replace('T', ' ') + if (item.images.isEmpty()) "" else " · 截图 ${item.images.size} 张",
            style = MaterialTheme.typography.bodySmall,
            color = colors.secondaryText,
        )
    }
}

/**
 * Maps "new" to submitted and "resolved" or "closed" to handled; every other code, including
 * unknown ones, reads as in progress.
 */
private fun statusLabel(status: String) = when (status) {
    "new" -> "已提交"
    "resolved", "closed" -> "已处理"
    else -> "处理中"
}
