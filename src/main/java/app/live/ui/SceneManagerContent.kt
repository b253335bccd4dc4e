/*
 * Renders the scene list screen: a header with a close button, a button that starts a new scene,
 * and one row per scene showing its name, term count and AI flag. The screen holds no state of its
 * own. The caller owns every draft MutableState, and both the New and Edit buttons fill all draft
 * fields before setting editorOpen to true, so the editor that reads them always gets a complete
 * draft. Selection goes out through onSelect and comes back as selectedId.
 */
package app.live.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.ui.AppDimens
import app.ui.AppTheme

/**
 * The caller must pass the same MutableState objects the editor reads, because this function
 * writes the drafts but never displays them. selectedId decides which row is highlighted and
 * checked.
 */
@Composable
internal fun SceneManagerContent(
    onClose: () -> Unit,
    defaultContext: String,
    currentTerms: List<String>,
    scenes: List<SceneUi>,
    editorOpen: MutableState<Boolean>,
    editingScene: MutableState<SceneUi?>,
    draftName: MutableState<String>,
    draftTerms: MutableState<Set<String>>,
    draftContext: MutableState<String>,
    draftAiEnrich: MutableState<Boolean>,
    draftNewTerm: MutableState<String>,
    onSelect: (String?) -> Unit,
    selectedId: String?,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppDimens.screenPadding, vertical = AppDimens.sectionSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val titleStyle = MaterialTheme.typography.titleLarge
            val titleColor = AppTheme.colors.onSurface
            Text(
                "场景",
                modifier = Modifier.weight(1f),
                color = titleColor,
                fontWeight = FontWeight.SemiBold,
                style = titleStyle,
            )
            TextButton(onClick = onClose) {
                Text("关闭")
            }
        }
        HorizontalDivider(color = AppTheme.colors.divider)
        // The scroll position is remembered across recompositions, so the list keeps its place
        // when the scenes or the selection change.
        val scrollState = rememberScrollState()
        // Everything below the header divider scrolls as one column, so a long scene list and the
        // empty hint share the same scroll.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(AppDimens.screenPadding)
        ) {
            // 新建：预填当前术语与默认上下文
            TextButton(onClick = {
                editingScene.value = null
                draftName.value = ""
                draftTerms.value = currentTerms.toSet()
                draftContext.value = defaultContext
                draftAiEnrich.value = true
                draftNewTerm.value = ""
                editorOpen.value = true
            }) {
                // A new draft sets editingScene to null, which marks it as a create rather than an
                // edit, and it turns aiEnrich on by default.
                Text("新建场景")
            }
            val descColor = AppTheme.colors.secondary
            val descStyle = MaterialTheme.typography.bodySmall
            Text(
                text = "创建时可使用当前术语与默认上下文，也可以自己改；开启 AI 后，会话中会按场景自动补充术语与上下文。",
                style = descStyle,
                color = descColor,
            )
            Spacer(Modifier.height(AppDimens.sectionSpacing))
            // Each scene becomes a row where tapping the row toggles selection and the trailing
            // Edit button opens the editor, so the two actions stay separate.
            scenes.forEach { scene ->
                val sceneName = scene.name
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // 再次点击已选中的场景则取消选择
                            onSelect(if (scene.id == selectedId) null else scene.id)
                        }
                        .padding(vertical = AppDimens.rowPadding),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        // The active row gets a check-mark suffix and the primary color. For
                        // example, a selected scene named Work shows as "Work  ✓".
                        val isActive = scene.id == selectedId
                        val suffix = when {
                            isActive -> "  ✓"
                            else -> ""
                        }
                        val displayName = "$sceneName$suffix"
                        val style = MaterialTheme.typography.bodyLarge
                        val color = when {
                            scene.id == selectedId -> AppTheme.colors.primary
                            else -> AppTheme.colors.onSurface
                        }
                        Text(text = displayName, style = style, color = color)
                        // The stats line counts the saved scene's terms. For example, 3 terms with
                        // aiEnrich on reads "3 个术语 · AI 自动维护".
                        val aiHint = if (scene.aiEnrich) " · AI 自动维护" else ""
                        val statsStyle = MaterialTheme.typography.bodySmall
                        val statsColor = AppTheme.colors.secondary
                        Text(
                            text = "${scene.terms.size} 个术语$aiHint",
                            style = statsStyle,
                            color = statsColor
                        )
                    }
                    // Edit seeds the drafts from the scene but falls back to currentTerms when the
                    // scene has no terms, and to defaultContext when its context is blank. So an
                    // empty scene opens much like a new one, except that the name and aiEnrich
                    // keep the scene's own values. Setting editingScene to the scene marks this as
                    // an edit.
                    TextButton(onClick = {
                        editingScene.value = scene
                        draftName.value = scene.name
                        draftTerms.value = scene.terms.ifEmpty { currentTerms }.toSet()
                        draftContext.value = scene.context.ifBlank { defaultContext }
                        draftAiEnrich.value = scene.aiEnrich
                        draftNewTerm.value = ""
                        editorOpen.value = true
                    }) {
                        Text("编辑")
                    }
                }
                // A lighter divider sits between rows, distinct from the full-strength one under
                // the header.
                HorizontalDivider(color = AppTheme.colors.divider.copy(alpha = 0.4f))
            }
            // The empty hint appears below the New button, which is always shown.
            if (scenes.isEmpty()) {
                val hintColor = AppTheme.colors.secondary
                val hintStyle = MaterialTheme.typography.bodyMedium
                Text(
                    text = "还没有场景。新建一个，选中后下一次会话生效。",
                    style = hintStyle,
                    color = hintColor,
                )
            }
        }
    }
}
