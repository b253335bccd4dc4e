/*
 * Builds the assistant screen as one composable with three switchable panes: a default-context
 * editor, a term library, and an auto-summary toggle. AssistantScreen holds only UI state (the
 * selected tab and the preset dialog) and passes the caller's data and callbacks down to the
 * active pane. Every change goes out through those callbacks, and the screen reflects the result
 * only when the caller recomposes it with new terms, context or status. One status value is shared
 * by all panes, and each user action clears it first through onStatusChange(null), so an old
 * success or error line never sits next to a newer action.
 */
@file:JvmName("GlossaryScreens")
package app.glossary.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import java.util.Locale
import kotlinx.coroutines.launch
import app.glossary.TermEntry
import app.ui.AppTheme
import app.ui.Corners
import app.ui.Dimens
import app.ui.ModuleDivider
import app.ui.SquareSwitch
import app.ui.TextSizes
import app.ui.Ui2PrimaryButton

// ----------------------------------------------------------------------------
// AI 助手总入口 · 三段：默认上下文 + 术语库 + AI 总结
// ----------------------------------------------------------------------------

@Composable
fun AssistantScreen(
    terms: List<TermEntry>,
    defaultContext: String,
    maxLength: Int,
    autoSummarize: Boolean,
    contextCount: Int,
    enabled: Boolean,
    onSaveTerm: (String?, String, String) -> Unit,
    onDeleteTerm: (String) -> Unit,
    onSaveContext: (String) -> Unit,
    onAutoSummarizeChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    status: GlossaryStatus? = null,
    onStatusChange: (GlossaryStatus?) -> Unit = {},
    onSavePreset: (String) -> Unit = {},
    onImport: (String) -> Unit = {},
    exportTerms: () -> String = { "" },
) {
    // The tab choice is remembered only for this composition, so the screen opens on the term
    // library each time it enters composition.
    var selectedTab by remember { mutableStateOf(AssistantTab.TERMS) }
    Column(modifier = modifier.fillMaxSize().background(AppTheme.colors.background)) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(
                start = Dimens.paddingMedium,
                top = Dimens.spacingLarge,
                end = Dimens.paddingMedium,
                bottom = Dimens.spacingSmall,
            ),
        ) {
            Text(
                text = "AI 助手",
                modifier = Modifier.semantics { heading() },
                color = AppTheme.colors.primary,
                fontSize = TextSizes.title,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = "关键词与上下文，让翻译按你的课来",
                color = AppTheme.colors.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // 分段切换
        Surface(
            modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.paddingMedium, vertical = Dimens.spacingSmall),
            shape = RoundedCornerShape(Corners.card),
            color = AppTheme.colors.surfaceVariant,
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // One equal-width button per AssistantTab entry, labelled with the raw enum name,
                // with the selected tab in the primary colour. Switching tabs clears the shared
                // status, so a message from one pane does not show up in another.
                AssistantTab.entries.forEach { tab ->
                    TextButton(
                        onClick = {
                            onStatusChange(null)
                            selectedTab = tab
                        },
                        modifier = Modifier.weight(1f),
                    ) {
                        Text(
                            text = tab.name,
                            color = if (selectedTab == tab) AppTheme.colors.primary
                            else AppTheme.colors.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }

        // The preset dialog state lives here rather than in a pane, so the save-preset row and its
        // dialog appear above whichever tab is selected.
        var showPresetDialog by remember { mutableStateOf(false) }
        var presetName by remember { mutableStateOf("") }
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.paddingMedium, vertical = Dimens.spacingMedium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "把当前术语与上下文保存为场景预设",
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            TextButton(
                onClick = {
                    presetName = ""
                    showPresetDialog = true
                },
            ) {
                Text("保存预设")
            }
        }
        // The name is reset to empty each time the dialog opens. Save is enabled only for a
        // non-blank name and sends it trimmed, so "  课堂A " is saved as "课堂A".
        if (showPresetDialog) {
            AlertDialog(
                onDismissRequest = { showPresetDialog = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                            onSavePreset(presetName.trim())
                            showPresetDialog = false
                        },
                        enabled = presetName.isNotBlank(),
                    ) {
                        Text("保存")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showPresetDialog = false }) {
                        Text("取消")
                    }
                },
                title = { Text("保存场景预设") },
                text = {
                    OutlinedTextField(
                        value = presetName,
                        onValueChange = { presetName = it },
                        singleLine = true,
                    )
                },
            )
        }

        // Only the selected pane is composed, so state remembered inside a pane, such as the
        // context draft or the term filter, is dropped when the user switches tabs.
        when (selectedTab) {
            AssistantTab.TERMS -> TermLibrary(
                terms = terms,
                onEdit = onSaveTerm,
                onDelete = onDeleteTerm,
                status = status,
                onStatusChange = onStatusChange,
                onImport = onImport,
                exportTerms = exportTerms,
            )

            AssistantTab.CONTEXT -> DefaultContextPane(
                value = defaultContext,
                maxLength = maxLength,
                enabled = enabled,
                onSave = onSaveContext,
                status = status,
                onStatusChange = onStatusChange,
            )

            AssistantTab.AUTO_SUMMARY -> AutoSummaryPane(
                enabled = autoSummarize,
                count = contextCount,
                onChange = onAutoSummarizeChange,
            )
        }
    }
}

// ----------------------------------------------------------------------------
// Pane 1 · 默认上下文框
// ----------------------------------------------------------------------------

@Composable
private fun DefaultContextPane(
    value: String,
    maxLength: Int,
    enabled: Boolean,
    onSave: (String) -> Unit,
    status: GlossaryStatus?,
    onStatusChange: (GlossaryStatus?) -> Unit,
) {
    val colors = AppTheme.colors
    // The draft is keyed on value, so it resets to the saved text whenever the caller passes a new
    // value, for example after a successful save. Until then, edits stay local.
    var draft by remember(value) { mutableStateOf(value) }
    Column(
        modifier = Modifier.fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(vertical = Dimens.spacingMedium),
    ) {
        // 超出上限的字数，未超出时为 0
        val overflow = (draft.length - maxLength).coerceAtLeast(0)
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.paddingMedium, vertical = Dimens.spacingMedium),
        ) {
            // The counter shows the raw draft length, including surrounding whitespace that save
            // would trim.
            OutlinedTextField(
                value = draft,
                onValueChange = { draft = it },
                modifier = Modifier.fillMaxWidth().semantics { }.testTag("glossaryContextField"),
                label = { Text("默认上下文（persona / domain）") },
                placeholder = {
                    Text("例如：生物学系研究生上课，准确术语优先，保留 DNA / RNA / mRNA / 密码子等专用词")
                },
                supportingText = { Text("${draft.length}/$maxLength") },
                minLines = 4,
                shape = RoundedCornerShape(Corners.card),
            )
            // overflow is the length beyond maxLength, for example 130 characters with a limit of
            // 120 gives 10. The warning shows only above zero, and a non-zero overflow also
            // disables the save button below.
            if (overflow > 0) {
                Text(
                    text = "超出上限 $overflow 字，保存会失败（请先删到 $maxLength 字以内）",
                    color = colors.warning,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // A disabled state means the user is not logged in. Both save and clear are then
            // disabled, and this hint explains why.
            val loginHint = if (enabled) null else "登录之后才能保存默认上下文。"
            if (loginHint != null) {
                Text(
                    text = loginHint,
                    color = colors.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The shared status is coloured by isSuccess, green for success and red otherwise,
            // after the local hints.
            if (status != null) {
                Text(
                    text = status.message,
                    color = if (status.isSuccess) colors.success else colors.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        ModuleDivider()
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.paddingMedium, vertical = Dimens.spacingMedium),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(Dimens.spacingMedium)) {
                // Save needs both a logged-in state and no overflow. It clears the status and
                // sends the trimmed draft, so the caller receives text without leading or trailing
                // whitespace.
                Ui2PrimaryButton(
                    "保存",
                    {
                        onStatusChange(null)
                        onSave(draft.trim())
                    },
                    Modifier,
                    enabled && overflow == 0,
                )
                // Clear is not gated on overflow. It empties the local draft and saves an empty
                // string straight away, without a confirmation step.
                OutlinedButton(
                    onClick = {
                        onStatusChange(null)
                        draft = ""
                        onSave("")
                    },
                    enabled = enabled,
                    shape = RoundedCornerShape(Corners.card),
                ) {
                    Text("清空")
                }
            }
            Spacer(Modifier.height(Dimens.spacingSmall))
            // The label shows the caller's stored value, not the draft, so unsaved edits never
            // appear here. A blank stored value is shown as an explicit empty marker.
            val currentLabel = if (value.isBlank()) "当前默认：（空）" else "当前默认：$value"
            Text(
                text = currentLabel,
                color = colors.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

// ----------------------------------------------------------------------------
// Pane 2 · 术语库
// ----------------------------------------------------------------------------

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TermLibrary(
    terms: List<TermEntry>,
    onEdit: (String?, String, String) -> Unit,
    onDelete: (String) -> Unit,
    status: GlossaryStatus?,
    onStatusChange: (GlossaryStatus?) -> Unit,
    onImport: (String) -> Unit,
    exportTerms: () -> String,
) {
    val colors = AppTheme.colors
    // Entries with a blank term or blank translation are dropped before anything else, so they are
    // neither listed nor counted. The source is trimmed and lowercased with Locale.ROOT, so " AI "
    // and "Ai" both become "ai".
    val rows = terms
        .filter { it.term.isNotBlank() && it.translation.isNotBlank() }
        .map { term ->
            // 来源标记为 ai / glossary 的算作 AI 总结
            val source = term.source?.trim()?.lowercase(Locale.ROOT)
            val sourceLabel = if (source == "ai" || source == "glossary") "AI 总结" else "手动"
            // isAi uses CsvEscaper.knownCategories, while the label above uses its own two literals.
            // The filter and the AI count follow isAi.
            val isAi = source != null && CsvEscaper.knownCategories.contains(source)
            TermRow(term.term, term.translation, sourceLabel, isAi)
        }
    // words holds the visible term keys used by the duplicate check in the edit sheet. It is taken
    // from the filtered rows, so a dropped entry with a blank translation never blocks a new word.
    val words = rows.map { it.term }
    val aiCount = rows.count { it.fromAi }

    var showAiOnly by remember { mutableStateOf(false) }
    // The AI-only filter is local UI state and is lost when the pane leaves composition.
    val visibleRows = if (showAiOnly) rows.filter { it.fromAi } else rows
    var showImportDialog by remember { mutableStateOf(false) }
    var showExportDialog by remember { mutableStateOf(false) }
    var importText by remember { mutableStateOf("") }
    var importError by remember { mutableStateOf("") }
    // The snackbar host and coroutine scope are remembered, so a pending undo snackbar survives
    // recomposition while the pane stays on screen.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // null 表示没有在编辑；空字符串表示新增
    var editingKey by remember { mutableStateOf<String?>(null) }
    var editWord by remember { mutableStateOf("") }
    var editTranslation by remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    // The sheet opens fully expanded, with no half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The effect restarts on every change of editingKey, including a switch from one term to
    // another or to "" for a new term. Each time, focus is requested for the word field.
    LaunchedEffect(editingKey) {
        if (editingKey != null) {
            focusRequester.requestFocus()
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        if (status != null) {
            Text(
                text = status.message,
                modifier = Modifier.padding(horizontal = Dimens.paddingMedium, vertical = Dimens.spacingSmall),
                color = if (status.isSuccess) colors.success else colors.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(
                start = Dimens.paddingMedium,
                top = Dimens.spacingLarge,
                end = Dimens.spacingMedium,
                bottom = Dimens.spacingSmall,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With the filter on, the label counts the filtered rows even when there are none ("AI
            // 总结 0 条"). With the filter off it shows the total, or nothing when the library is
            // empty.
            val countLabel = if (showAiOnly) {
                "AI 总结 ${visibleRows.size} 条"
            } else if (rows.isEmpty()) {
                ""
            } else {
                "关键词 ${rows.size}"
            }
            Text(
                text = countLabel,
                modifier = Modifier.weight(1f),
                color = colors.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // The toggle is hidden when there are no AI rows and the filter is off. It stays while
            // the filter is on, so the filter can still be turned off.
            // The message further down covers a filter that is on with nothing to show.
            if (aiCount > 0 || showAiOnly) {
                // The button text always shows aiCount, the number of AI rows across the whole
                // library, not the visible count.
                TextButton(
                    onClick = { showAiOnly = !showAiOnly },
                    shape = RoundedCornerShape(Corners.card),
                ) {
                    Text(
                        text = "AI $aiCount",
                        color = if (showAiOnly) colors.primary else colors.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // Opening the import dialog always starts from empty input and no error text.
            TextButton(
                onClick = {
                    importText = ""
                    importError = ""
                    showImportDialog = true
                },
                shape = RoundedCornerShape(Corners.card),
            ) {
                Text("导入", color = colors.primary, style = MaterialTheme.typography.bodySmall)
            }
            TextButton(
                onClick = { showExportDialog = true },
                shape = RoundedCornerShape(Corners.card),
            ) {
                Text("导出", color = colors.primary, style = MaterialTheme.typography.bodySmall)
            }
            // Add clears the status and opens the sheet with an empty key and empty fields.
            TextButton(
                onClick = {
                    onStatusChange(null)
                    editingKey = ""
                    editWord = ""
                    editTranslation = ""
                },
                shape = RoundedCornerShape(Corners.card),
            ) {
                Text("＋ 添加", color = colors.primary, style = MaterialTheme.typography.bodySmall)
            }
        }
        // This empty-library message and the filter message below can both show at once, when the
        // library is empty and the filter is on.
        if (rows.isEmpty()) {
            Text(
                text = "术语库还是空的 · AI 会在翻译时自动总结",
                modifier = Modifier.padding(horizontal = Dimens.paddingMedium, vertical = Dimens.spacingLarge),
                color = colors.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        if (showAiOnly && visibleRows.isEmpty()) {
            Text(
                text = "没有 AI 自动总结的术语",
                modifier = Modifier.padding(horizontal = Dimens.paddingMedium, vertical = Dimens.spacingLarge),
                color = colors.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        LazyColumn(modifier = Modifier.imePadding().fillMaxWidth()) {
            // Rows are rendered in the order of the terms list given by the caller, with no
            // sorting here.
            items(visibleRows) { row ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.paddingMedium, vertical = Dimens.spacingSmall),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = row.term, style = MaterialTheme.typography.bodyMedium)
                        Text(
                            text = row.translation + " · " + row.sourceLabel,
                            color = colors.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Edit uses the term itself as the key, so the term text is what identifies an
                    // entry when it is saved back through onEdit.
                    TextButton(
                        onClick = {
                            onStatusChange(null)
                            editingKey = row.term
                            editWord = row.term
                            editTranslation = row.translation
                        },
                    ) {
                        Text("编辑", color = colors.primary)
                    }
                    // Delete takes effect at once through onDelete. The undo snackbar runs
                    // afterwards in the remembered scope, with the row's term and translation
                    // captured at the moment of the click.
                    TextButton(
                        onClick = {
                            onStatusChange(null)
                            onDelete(row.term)
                            scope.launch {
                                // showSnackbar suspends until the snackbar is dismissed or its
                                // action is pressed, so the undo check below runs only after that.
                                val result = snackbarHostState.showSnackbar(
                                    message = "已删除 ${row.term}",
                                    actionLabel = "撤销",
                                )
                                // Undo re-adds the entry through onEdit with a null key, the same
                                // path as adding a new term, using the captured term and
                                // translation. It does not pass the original source through, so
                                // the re-added entry's source is left to the caller.
                                if (result == SnackbarResult.ActionPerformed) {
                                    onEdit(null, row.term, row.translation)
                                }
                            }
                        },
                    ) {
                        Text("删除", color = colors.error)
                    }
                }
            }
        }
        SnackbarHost(snackbarHostState)
    }

    // The sheet is shown only while editingKey is not null. Dismissing it by a swipe or an outside
    // tap sets the key back to null without saving.
    if (editingKey != null) {
        ModalBottomSheet(
            onDismissRequest = {
                onStatusChange(null)
                editingKey = null
            },
            sheetState = sheetState,
            containerColor = colors.surface,
        ) {
            val key = editingKey
            val trimmedWord = editWord.trim()
            // Keeping the current word is not a duplicate. Editing "DNA" and leaving it as "DNA"
            // passes, because trimmedWord equals the key. When adding, the key is "", so any word
            // already in words, such as "DNA", is a duplicate and disables save.
            val duplicate = trimmedWord != key && trimmedWord in words
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.paddingMedium, vertical = Dimens.spacingMedium),
            ) {
                OutlinedTextField(
                    value = editWord,
                    onValueChange = { editWord = it },
                    modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                    label = { Text("原文") },
                    singleLine = true,
                )
                OutlinedTextField(
                    value = editTranslation,
                    onValueChange = { editTranslation = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("翻译") },
                    singleLine = true,
                )
                Spacer(Modifier.height(Dimens.spacingMedium))
                // Save needs a non-empty trimmed word, a non-blank translation and no duplicate,
                // so "  " in either field keeps it disabled.
                Ui2PrimaryButton(
                    "保存",
                    {
                        onStatusChange(null)
                        // The empty key used for adding is turned into null here. onEdit therefore
                        // receives null for a new term, or the original term when editing, so a
                        // rename from "DNA" to "dna" arrives as (DNA, dna, translation).
                        onEdit(key?.ifEmpty { null }, trimmedWord, editTranslation.trim())
                        editingKey = null
                    },
                    Modifier,
                    trimmedWord.isNotEmpty() && editTranslation.isNotBlank() && !duplicate,
                )
            }
        }
    }

    // The import text is passed on untrimmed, and all parsing is left to onImport. Its outcome can
    // show up only through the shared status.
    if (showImportDialog) {
        AlertDialog(
            onDismissRequest = { showImportDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        onStatusChange(null)
                        onImport(importText)
                        showImportDialog = false
                    },
                    enabled = importText.isNotBlank(),
                ) {
                    Text("导入")
                }
            },
            dismissButton = {
                TextButton(onClick = { showImportDialog = false }) {
                    Text("取消")
                }
            },
            title = { Text("导入术语") },
            text = {
                Column {
                    OutlinedTextField(
                        value = importText,
                        onValueChange = { importText = it },
                        modifier = Modifier.fillMaxWidth(),
                        minLines = 4,
                    )
                    if (importError.isNotEmpty()) {
                        Text(
                            text = importError,
                            color = colors.error,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            },
        )
    }

    if (showExportDialog) {
        // exportTerms is called during composition, so it runs again on every recomposition while
        // the dialog is open. Copy sends the same string that is displayed.
        val exported = exportTerms()
        val clipboard = LocalClipboardManager.current
        // Copy puts the exported text on the system clipboard and then closes the dialog. Close
        // only hides it.
        AlertDialog(
            onDismissRequest = { showExportDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        clipboard.setText(AnnotatedString(exported))
                        onStatusChange(null)
                        showExportDialog = false
                    },
                ) {
                    Text("复制")
                }
            },
            dismissButton = {
                TextButton(onClick = { showExportDialog = false }) {
                    Text("关闭")
                }
            },
            title = { Text("导出术语") },
            text = {
                Text(
                    text = exported,
                    color = colors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            },
        )
    }
}

// ----------------------------------------------------------------------------
// Pane 3 · AI 自动总结开关
// ----------------------------------------------------------------------------

@Composable
private fun AutoSummaryPane(
    enabled: Boolean,
    count: Int,
    onChange: (Boolean) -> Unit,
) {
    val colors = AppTheme.colors
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = Dimens.paddingMedium, vertical = Dimens.spacingMedium),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "AI 自动总结术语",
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    text = "AI 会自动把新术语加进术语库，不需要批准，可随时删改。",
                    color = colors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The switch shows the caller's enabled value and reports changes through onChange. It
            // has no local state, so it flips only once the caller passes the new value back.
            SquareSwitch(enabled, onChange, "AI 自动总结")
        }
        Spacer(Modifier.height(Dimens.spacingMedium))
        // The count line and the off suffix are combined. For example, a count of 3 with the
        // switch off reads "本次已自动总结 3 个词（已关闭）", and a count of 0 with it on reads "本次还没有自动总结出词".
        val summary = (if (count > 0) "本次已自动总结 $count 个词" else "本次还没有自动总结出词") +
            if (enabled) "" else "（已关闭）"
        Text(text = summary, color = colors.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(Dimens.spacingSmall))
        Text(
            text = "作用范围仅限术语库：关掉之后，你手动加的、改的、删的都不受影响。",
            color = colors.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
