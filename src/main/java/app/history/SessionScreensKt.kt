/*
 * Renders the history area: a searchable list of past sessions when nothing is selected, and a
 * detail view for one session otherwise. HistoryScreen keeps the search text and picks the branch.
 * Every user action goes out through callbacks, and the selected session is bound into the detail
 * callbacks, so the detail view never hands it back. The list filters sessions by a joined text of
 * their fields, groups the matches into day sections and draws SessionRow items. The detail view
 * shows metadata, a summary, recording controls and transcript lines, and keeps its own menu,
 * export-sheet and delete-dialog state; loading, error and result values arrive only as
 * parameters.
 */
@file:JvmName("SessionScreensKt")
package app.history

import app.meeting.ChatSession
import app.meeting.ui.TranscriptLine
import app.translate.ui.LanguageNames
import app.ui.AppTheme
import app.ui.Corners
import app.ui.Dimens
import app.ui.TypeScale
import app.ui.Ui2EmptyState
import app.ui.Ui2PrimaryButton
import app.ui.Ui2Skeleton
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.History
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.ZoneId
import java.util.Locale

/**
 * Pure dispatcher: a null `selected` shows the list and any other value shows the detail. Callers
 * switch views only by changing `selected`; they never call the two screens directly.
 */
@Composable
fun HistoryScreen(
    sessions: List<ChatSession>,
    selected: ChatSession?,
    lines: List<TranscriptLine>,
    textScale: Float,
    onSelect: (ChatSession) -> Unit,
    onBack: () -> Unit,
    onExport: (ChatSession, ExportFormat) -> Unit,
    onDelete: (ChatSession) -> Unit,
    modifier: Modifier = Modifier,
    notice: StatusMessage? = null,
    recordingState: RecordingUiState = RecordingUiState(),
    exportResult: ExportResult? = null,
    onShareExport: () -> Unit = {},
    onDismissExport: () -> Unit = {},
    onToggleRecording: () -> Unit = {},
    onSeekRecording: (Float) -> Unit = {},
    editMode: Boolean = false,
    onEditLine: (TranscriptLine) -> Unit = {},
    summary: HistorySummaryUi = HistorySummaryUi(),
    onGenerateSummary: () -> Unit = {},
    onShareSummary: () -> Unit = {},
    onCopySummary: () -> Unit = {},
    onSaveSummary: (String, String, String) -> Unit = { _, _, _ -> },
    listLoading: Boolean = false,
    onStartSession: () -> Unit = {},
    listRefreshing: Boolean = false,
    listError: String? = null,
    onRetryList: () -> Unit = {},
    detailLoading: Boolean = false,
    detailError: String? = null,
    onRetryDetail: () -> Unit = {},
    onShare: (ChatSession) -> Unit = {},
    onSaveExport: () -> Unit = {},
    onEditNote: (ChatSession) -> Unit = {},
    onSkipRecording: (Int) -> Unit = {},
) {
    // The query lives here rather than in SessionList, so it survives the list leaving composition
    // while a session is open, and survives recreation through rememberSaveable. Returning from
    // detail therefore restores the same filter.
    var query by rememberSaveable { mutableStateOf("") }
    Column(modifier.fillMaxSize().background(AppTheme.colors.background)) {
        if (selected == null) {
            // The inline lambda is the only writer of `query` below this level; SessionList reads
            // it and reports every change back through it.
            SessionList(
                sessions,
                onSelect,
                listLoading,
                query,
                { query = it },
                onStartSession,
                listRefreshing,
                listError,
                onRetryList,
            )
        } else {
            // The export, delete, share and note callbacks close over `selected`, so
            // SessionDetail's versions take no session argument. They always act on the session
            // shown when the lambda was created.
            SessionDetail(
                selected,
                lines,
                textScale,
                onBack,
                { format -> onExport(selected, format) },
                { onDelete(selected) },
                notice,
                recordingState,
                exportResult,
                onShareExport,
                onDismissExport,
                onToggleRecording,
                onSeekRecording,
                editMode,
                onEditLine,
                summary,
                onGenerateSummary,
                onShareSummary,
                onCopySummary,
                onSaveSummary,
                detailLoading,
                detailError,
                onRetryDetail,
                { onShare(selected) },
                onSaveExport,
                { onEditNote(selected) },
                onSkipRecording,
            )
        }
    }
}

/**
 * Chooses between a skeleton, an empty state, a no-match state and the grouped list. An optional
 * error banner sits above whichever one is shown, so an error and a stale list can appear
 * together.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SessionList(
    sessions: List<ChatSession>,
    onSelect: (ChatSession) -> Unit,
    loading: Boolean = false,
    query: String = "",
    onQueryChange: (String) -> Unit = {},
    onStartSession: () -> Unit = {},
    refreshing: Boolean = false,
    error: String? = null,
    onRetry: () -> Unit = {},
) {
    val colors = AppTheme.colors
    // Starts open when a query already exists. Coming back from detail with a saved query reopens
    // the field, so an active filter is never hidden.
    var searchOpen by rememberSaveable { mutableStateOf(query.isNotEmpty()) }
    Column(Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text("历史") },
            actions = {
                if (sessions.isNotEmpty()) {
                    // The count shows only when at least one session exists, so an empty list has
                    // no "共 0 场".
                    Text(
                        "共 ${sessions.size} 场",
                        Modifier.padding(end = Dimens.spaceS),
                        color = colors.textSecondary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Closing the search clears the query before hiding the field, so a hidden
                    // field never leaves the list filtered. The button only exists when there is
                    // at least one session.
                    IconButton(onClick = {
                        if (searchOpen) onQueryChange("")
                        searchOpen = !searchOpen
                    }) {
                        Icon(
                            if (searchOpen) Icons.Default.Close else Icons.Default.Search,
                            contentDescription = if (searchOpen) "关闭搜索" else "搜索",
                            tint = colors.textPrimary,
                        )
                    }
                }
            },
            windowInsets = WindowInsets(0, 0, 0, 0),
            colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.background),
        )
        if (searchOpen) {
            // Every keystroke goes straight to onQueryChange; the field shows whatever `query` the
            // parent passes back.
            OutlinedTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.pageHorizontal, vertical = Dimens.spaceS)
                    .semantics { contentDescription = "搜索历史" },
                placeholder = { Text("搜索日期、语言或场景") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                trailingIcon = if (query.isNotEmpty()) {
                    {
                        IconButton(onClick = { onQueryChange("") }) {
                            Icon(Icons.Default.Close, contentDescription = "清除")
                        }
                    }
                } else {
                    null
                },
                singleLine = true,
                shape = RoundedCornerShape(Corners.medium),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = colors.textPrimary,
                    unfocusedTextColor = colors.textPrimary,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = colors.accent,
                    focusedBorderColor = colors.accent,
                    unfocusedBorderColor = colors.border,
                ),
            )
        }
        // Checked apart from the loading and empty branches below, so a refresh failure can show
        // above the list that is already loaded.
        if (error != null) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = Dimens.pageHorizontal, vertical = Dimens.spaceS),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    error,
                    Modifier.weight(1f),
                    color = colors.danger,
                    style = MaterialTheme.typography.bodySmall,
                )
                TextButton(onClick = onRetry) { Text("重试") }
            }
        }
        // Shows content unless the list is loading, or is refreshing with nothing to show yet. For
        // example, loading=false, refreshing=true and an empty list still gives the skeleton, so
        // the empty state does not flash before a refresh finishes. Refreshing with sessions keeps
        // the old list visible.
        if (!loading && (sessions.isNotEmpty() || !refreshing)) {
            // An empty list here means there truly are no sessions, not that the search found
            // nothing; that case is handled by NoMatchState further down.
            if (sessions.isEmpty()) {
                Box(Modifier.weight(1f).fillMaxWidth()) {
                    Ui2EmptyState(
                        Icons.Outlined.History,
                        "还没有历史会话",
                        "上完一节课，这里会自动留一份字幕。",
                        Modifier.fillMaxSize(),
                        "开始第一场",
                        onStartSession,
                    )
                }
            } else {
                // Recomputed only when the session list or the query changes. The time zone is
                // read inside, so a zone change takes effect only on the next recompute.
                val filtered = remember(sessions, query) {
                    val zone = ZoneId.systemDefault()
                    // Trimmed and lowercased with Locale.ROOT, so a whitespace-only query counts
                    // as empty and returns the full list unfiltered.
                    val term = query.trim().lowercase(Locale.ROOT)
                    if (term.isEmpty()) {
                        sessions
                    } else {
                        // Each session keeps its original order; filtering only drops entries.
                        sessions.filter { s ->
                            // Everything a user might type: date, languages, scene, line count, meeting title.
                            val parts = buildList {
                                // The date uses the same timestampFormatter as the row headline,
                                // so the user can type what they see on the row.
                                add(Instant.ofEpochMilli(s.startedAt).atZone(zone).format(timestampFormatter))
                                add(LanguageNames.languagePairLabel(s.sourceLang, s.targetLang, null, null))
                                // Raw language codes are added next to the readable pair label, so
                                // both forms can match.
                                add(s.sourceLang)
                                add(s.targetLang)
                                // Scene is added only when localizeType returns non-null, so no
                                // placeholder text is searchable.
                                val scene = localizeType(s.scene)
                                if (scene != null) add(scene)
                                // The count carries its unit, so typing "12 条" matches only line
                                // counts. A bare "12" can also hit dates or codes.
                                add("${s.lineCount} 条")
                                // Same meeting test as SessionDetail and SessionRow: a meeting
                                // code or a hosted flag. Only meetings add the meeting word and
                                // their non-blank title.
                                if (s.meetingCode != null || s.hostedMeeting) {
                                    add("会议")
                                    val title = s.title
                                    if (title != null && title.isNotBlank()) add(title)
                                }
                            }
                            // Matching is a substring test on the space-joined parts, so a term
                            // can span neighbouring fields. With source "zh" and target "en" the
                            // text contains "zh en", so that query matches.
                            parts.joinToString(" ").lowercase(Locale.ROOT).contains(term)
                        }
                    }
                }
                // Here sessions are non-empty, so an empty result can only come from the query;
                // the clear action resets it to "".
                if (filtered.isEmpty()) {
                    NoMatchState(Modifier.weight(1f), { onQueryChange("") })
                } else {
                    HistoryList(filtered, onSelect, Modifier.weight(1f))
                }
            }
        } else {
            // Placeholder rows while the list is loading.
            Column(Modifier.padding(horizontal = Dimens.pageHorizontal, vertical = Dimens.spaceL)) {
                // Three fixed 72dp placeholders with a spacer between them and none after the last
                // (i < 2).
                for (i in 0 until 3) {
                    Ui2Skeleton(Modifier.fillMaxWidth().height(72.dp), Corners.medium)
                    if (i < 2) Spacer(Modifier.height(Dimens.spaceM))
                }
            }
        }
    }
}

/**
 * Shows the header metadata, summary, view toggle, recording controls and then the transcript
 * body. Loading or an error replaces only the transcript body; the sections above it stay. Dialog
 * and sheet state is local and uses plain remember, so it is not kept across activity recreation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SessionDetail(
    session: ChatSession,
    lines: List<TranscriptLine>,
    textScale: Float,
    onBack: () -> Unit,
    onExport: (ExportFormat) -> Unit,
    onDelete: () -> Unit,
    notice: StatusMessage?,
    recordingState: RecordingUiState,
    exportResult: ExportResult?,
    onShareExport: () -> Unit,
    onDismissExport: () -> Unit,
    onToggleRecording: () -> Unit,
    onSeekRecording: (Float) -> Unit,
    editMode: Boolean = false,
    onEditLine: (TranscriptLine) -> Unit = {},
    summary: HistorySummaryUi,
    onGenerateSummary: () -> Unit,
    onShareSummary: () -> Unit,
    onCopySummary: () -> Unit,
    onSaveSummary: (String, String, String) -> Unit,
    loading: Boolean = false,
    error: String? = null,
    onRetry: () -> Unit = {},
    onShare: () -> Unit = {},
    onSaveExport: () -> Unit = {},
    onEditNote: () -> Unit = {},
    onSkipRecording: (Int) -> Unit = {},
) {
    val colors = AppTheme.colors
    var confirmDelete by remember { mutableStateOf(false) }
    var menuOpen by remember { mutableStateOf(false) }
    var showExportSheet by remember { mutableStateOf(false) }
    // Keyed on the result: a new non-null result opens the sheet and a null one closes it. Swiping
    // the sheet away clears only the local flag, so the same result value will not reopen it until
    // the key changes.
    LaunchedEffect(exportResult) {
        showExportSheet = exportResult != null
    }
    // Keyed on the session id, so opening another session always starts in translation-only mode.
    var showOriginal by remember(session.id) { mutableStateOf(false) }

    Column(Modifier.fillMaxSize()) {
        TopAppBar(
            title = {
                Text(
                    Instant.ofEpochMilli(session.startedAt).atZone(ZoneId.systemDefault())
                        .format(timestampFormatter),
                    maxLines = 1,
                )
            },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = colors.textPrimary)
                }
            },
            actions = {
                if (!loading && error == null) {
                    Box {
                        IconButton(onClick = { menuOpen = true }) {
                            Icon(Icons.Default.MoreVert, contentDescription = "更多", tint = colors.textPrimary)
                        }
                        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                            // One item per ExportFormat entry, labelled with the enum constant's
                            // name. Adding a constant adds a menu item with no change here.
                            for (format in ExportFormat.entries) {
                                DropdownMenuItem(
                                    text = { Text("导出 " + format.name) },
                                    onClick = {
                                        menuOpen = false
                                        onExport(format)
                                    },
                                )
                            }
                            // Each item closes the menu before calling out, so the menu is already
                            // closed if the callback opens another screen or dialog.
                            DropdownMenuItem(
                                text = { Text("分享") },
                                onClick = {
                                    menuOpen = false
                                    onShare()
                                },
                            )
                            // A meeting's name can be replaced by the user's own note.
                            if (session.meetingCode != null || session.hostedMeeting) {
                                DropdownMenuItem(
                                    text = { Text("备注名称") },
                                    onClick = {
                                        menuOpen = false
                                        onEditNote()
                                    },
                                )
                            }
                            // Delete only raises the confirmation flag; onDelete runs from the
                            // dialog below.
                            DropdownMenuItem(
                                text = { Text("删除") },
                                onClick = {
                                    menuOpen = false
                                    confirmDelete = true
                                },
                            )
                        }
                    }
                }
            },
            windowInsets = WindowInsets(0, 0, 0, 0),
            colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.background),
        )

        // Null for ordinary sessions, so listOfNotNull drops it from the metadata line.
        val meetingLabel = if (session.meetingCode == null && !session.hostedMeeting) {
            null
        } else {
            // A null or blank title gives the bare meeting word; otherwise the trimmed title is
            // wrapped in the book-title marks.
            val title = session.title?.trim()?.toString() ?: ""
            if (title.isEmpty()) "会议" else "会议 · 《" + title + "》"
        }
        val endedAt = session.endedAt
        var minutes: Int? = null
        // Duration appears only when the end is strictly after the start. Integer division
        // truncates: 150000 ms gives 2, and anything under 60000 ms gives "0 分钟".
        if (endedAt != null && endedAt > session.startedAt) {
            minutes = ((endedAt - session.startedAt) / 60000L).toInt()
        }
        // Parts are joined with " · ". A non-meeting session with no end time shows only "N 条".
        val meta = listOfNotNull(
            meetingLabel,
            if (minutes != null) "$minutes 分钟" else null,
            "${session.lineCount} 条",
        ).joinToString(" · ")
        Text(
            meta,
            Modifier.padding(horizontal = Dimens.pageHorizontal, vertical = Dimens.spaceS),
            color = colors.textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        // The same text slot serves both outcomes; isSuccess only chooses the colour.
        if (notice != null) {
            Text(
                notice.text,
                Modifier.padding(horizontal = Dimens.pageHorizontal, vertical = Dimens.spaceS),
                color = if (notice.isSuccess) colors.success else colors.danger,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        SummarySection(summary, onGenerateSummary, onShareSummary, onCopySummary, onSaveSummary)
        Row(
            Modifier.fillMaxWidth().padding(horizontal = Dimens.pageHorizontal, vertical = Dimens.spaceM),
            horizontalArrangement = Arrangement.spacedBy(Dimens.spaceM),
        ) {
            // Two buttons bound to one boolean. false means translation only and true shows the
            // original above each translation; the active one gets the accent fill and a stronger
            // border.
            for ((original, label) in listOf(false to "只看译文", true to "对照原文")) {
                val active = showOriginal == original
                OutlinedButton(
                    onClick = { showOriginal = original },
                    shape = RoundedCornerShape(Corners.medium),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = if (active) colors.accentContainer else Color.Transparent,
                        contentColor = if (active) colors.textPrimary else colors.textSecondary,
                    ),
                    border = BorderStroke(0.dp, if (active) colors.textPrimary else colors.outline),
                ) {
                    Text(label)
                }
            }
        }
        val recording = recordingState.recording
        // Playability is worked out here and passed apart from the recording itself, so the
        // section can show a recording that exists but cannot be played.
        val recordingAvailable = recording != null && recording.isPlayable()
        SessionRecordingSection(
            recording,
            recordingState.isPlaying,
            recordingState.progress,
            recordingState.positionLabel,
            recordingAvailable,
            recordingState.errorMessage,
            onToggleRecording,
            onSeekRecording,
            onSkipRecording,
        )
        // Precedence is loading, then error, then lines; each branch takes the remaining height
        // through weight(1f).
        if (loading) {
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                Text(
                    "正在读取会议记录…",
                    color = colors.textSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        } else if (error != null) {
            Column(
                Modifier.weight(1f).fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(error, color = colors.textPrimary, style = MaterialTheme.typography.bodyMedium)
                TextButton(onClick = onRetry) { Text("重试") }
            }
        } else {
            LazyColumn(
                Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = Dimens.spaceS),
            ) {
                items(lines) { line ->
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .clickable(enabled = editMode) { onEditLine(line) }
                            .padding(horizontal = Dimens.pageHorizontal, vertical = Dimens.spaceS / 2),
                    ) {
                        // textScale multiplies the theme's bodyLarge size for both the original
                        // and the translation. For example, 16sp at scale 1.25 gives 20sp.
                        val bodySize = MaterialTheme.typography.bodyLarge.fontSize * textScale
                        if (showOriginal) {
                            Text(line.text, color = colors.textSecondary, fontSize = bodySize)
                        }
                        Text(line.translation, color = colors.textPrimary, fontSize = bodySize)
                    }
                }
            }
        }
    }

    // Needs both the local flag and a non-null result. The null check also lets exportResult be
    // passed as non-null below.
    if (showExportSheet && exportResult != null) {
        ModalBottomSheet(
            onDismissRequest = { showExportSheet = false },
            containerColor = colors.surface,
        ) {
            ExportDeliverySheet(exportResult, onShareExport, onDismissExport, onSaveExport)
        }
    }

    // Wording depends on hostedMeeting only. Confirming clears the flag before calling onDelete,
    // so the dialog is gone even if the session stays selected.
    if (confirmDelete) {
        val hosted = session.hostedMeeting
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmDelete = false
                    onDelete()
                }) {
                    Text(if (hosted) "删除会议" else "删除")
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmDelete = false }) { Text("取消") }
            },
            title = { Text(if (hosted) "删除这场会议？" else "删除这条记录？") },
            text = { Text(if (hosted) "会议记录删除后无法恢复。" else "删除后无法恢复。") },
            containerColor = colors.surface,
            titleContentColor = colors.textPrimary,
            textContentColor = colors.textSecondary,
        )
    }
}

/**
 * Shows the exported file's name and three actions: hand off to another app, save elsewhere, or
 * close. Each action only calls its callback; hiding the sheet is left to the caller changing
 * exportResult.
 */
@Composable
private fun ExportDeliverySheet(
    exportResult: ExportResult,
    onShare: () -> Unit,
    onDismiss: () -> Unit,
    onSave: () -> Unit = {},
) {
    val colors = AppTheme.colors
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.pageHorizontal)
            .padding(bottom = Dimens.spaceXl),
        verticalArrangement = Arrangement.spacedBy(Dimens.spaceM),
    ) {
        Text(
            "导出完成",
            color = colors.textPrimary,
            fontSize = TypeScale.title,
            fontWeight = FontWeight.Medium,
        )
        Text(
            "当前文字档：" + exportResult.fileName,
            color = colors.textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(Dimens.spaceS))
        Ui2PrimaryButton("传送到其它 App", onShare, Modifier.fillMaxWidth(), minHeight = 48.dp)
        OutlinedButton(
            onClick = onSave,
            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
            shape = RoundedCornerShape(Corners.medium),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = colors.accent),
            border = BorderStroke(0.dp, colors.border),
        ) {
            Text("另存到…")
        }
        OutlinedButton(
            onClick = onDismiss,
            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
            shape = RoundedCornerShape(Corners.medium),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = colors.accent),
            border = BorderStroke(0.dp, colors.border),
        ) {
            Text("关闭")
        }
    }
}

/**
 * Shown when a non-empty history has no matches. Its single action clears the query through the
 * supplied callback.
 */
@Composable
private fun NoMatchState(modifier: Modifier = Modifier, onClearQuery: () -> Unit) {
    val colors = AppTheme.colors
    Column(
        modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.spaceXl, vertical = Dimens.spaceXxl),
        verticalArrangement = Arrangement.spacedBy(Dimens.spaceS),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("没有匹配的场次", color = colors.textPrimary, style = MaterialTheme.typography.bodyLarge)
        Text("换个日期、语言或场景试试。", color = colors.textSecondary, style = MaterialTheme.typography.bodySmall)
        TextButton(onClick = onClearQuery) { Text("清除搜索") }
    }
}

/**
 * Splits sessions into up to three day sections and shows each as a header followed by its rows.
 */
@Composable
private fun HistoryList(
    sessions: List<ChatSession>,
    onSelect: (ChatSession) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors
    // The clock is read once per sessions list, so the section labels stay fixed until the list
    // changes, even across midnight.
    val now = remember(sessions) { System.currentTimeMillis() }
    val sections = remember(sessions, now) {
        val zone = ZoneId.systemDefault()
        if (sessions.isEmpty()) {
            emptyList()
        } else {
            val byLabel = LinkedHashMap<String, MutableList<ChatSession>>()
            for (session in sessions) {
                val day = Instant.ofEpochMilli(session.startedAt).atZone(zone).toLocalDate()
                val today = Instant.ofEpochMilli(now).atZone(zone).toLocalDate()
                // Compares local calendar dates, not elapsed time. A session from 23:59 the
                // previous day is labelled "昨天" even a few minutes later. Anything older than
                // yesterday, and any future date, falls into "更早".
                val label = when (day) {
                    today -> "今天"
                    today.minusDays(1L) -> "昨天"
                    else -> "更早"
                }
                // LinkedHashMap keeps each group's sessions in input order; only the order of the
                // sections is fixed below.
                byLabel.getOrPut(label) { ArrayList() }.add(session)
            }
            // Sections always come out in the fixed order today, yesterday, earlier, whatever
            // order their labels first appeared; labels with no sessions are left out.
            listOf("今天", "昨天", "更早").mapNotNull { label ->
                val group = byLabel[label]?.takeIf { it.isNotEmpty() }
                if (group != null) HistorySection(label, group) else null
            }
        }
    }
    // The row with no divider above it is the first element of the input list, wherever it ends
    // up. For sections today [A, B] and earlier [C], dividers appear above B and C but not A.
    val latestId = sessions.firstOrNull()?.id

    LazyColumn(
        modifier.fillMaxWidth(),
        contentPadding = PaddingValues(bottom = Dimens.pageHorizontal),
    ) {
        for (section in sections) {
            // Each header is its own lazy item, placed before that section's rows.
            item {
                Text(
                    section.label,
                    Modifier.padding(horizontal = Dimens.pageHorizontal, vertical = Dimens.spaceS),
                    color = colors.textSecondary,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            items(section.sessions) { session ->
                if (session.id != latestId) HorizontalDivider(color = colors.outline)
                SessionRow(session, { onSelect(session) })
            }
        }
    }
}

/**
 * Shows one of five states in order: loading, a generated summary, an error with no summary, a
 * summary the user cannot generate, or an offer to generate. The edit dialog is local; saving only
 * passes the edited strings to onSave.
 */
@Composable
private fun SummarySection(
    summary: HistorySummaryUi,
    onGenerate: () -> Unit,
    onShare: () -> Unit,
    onCopy: () -> Unit = {},
    onSave: (String, String, String) -> Unit = { _, _, _ -> },
) {
    // When true, the dialog is drawn ahead of the section; the section itself is still rendered.
    var editing by remember { mutableStateOf(false) }
    if (editing) {
        // Edit buffers are keyed on the incoming fields, so a summary that changes while the
        // dialog is open resets the matching field.
        var editTitle by remember(summary.title) { mutableStateOf(summary.title) }
        var editOneLine by remember(summary.oneLine) { mutableStateOf(summary.oneLine) }
        // Key points are edited as one newline-joined string and passed to onSave unsplit, so
        // splitting them back into points is up to the caller.
        var editPoints by remember(summary.keyPoints) { mutableStateOf(summary.keyPoints.joinToString("\n")) }
        AlertDialog(
            onDismissRequest = { editing = false },
            confirmButton = {
                TextButton(onClick = {
                    onSave(editTitle, editOneLine, editPoints)
                    editing = false
                }) {
                    Text("保存")
                }
            },
            dismissButton = {
                TextButton(onClick = { editing = false }) { Text("取消") }
            },
            title = { Text("编辑摘要") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(Dimens.spaceS)) {
                    OutlinedTextField(editTitle, { editTitle = it }, label = { Text("标题") }, singleLine = true)
                    OutlinedTextField(editOneLine, { editOneLine = it }, label = { Text("一句话总结") })
                    OutlinedTextField(editPoints, { editPoints = it }, label = { Text("要点（每行一条）") })
                }
            },
        )
    }

    val colors = AppTheme.colors
    val canGenerate = summary.canGenerate
    val typography = MaterialTheme.typography
    Column(Modifier.fillMaxWidth().padding(horizontal = Dimens.pageHorizontal, vertical = Dimens.spaceS)) {
        if (summary.loading) {
            // The loading text depends on canGenerate, which tells apart a summary being generated
            // here from one only being fetched.
            Text(
                if (canGenerate) "正在生成摘要…" else "正在读取摘要…",
                color = colors.textSecondary,
                style = typography.bodySmall,
            )
        } else {
            val error = summary.error
            if (summary.generated) {
                // A blank title falls back to a generic heading, so the summary never shows an
                // empty heading.
                Text(
                    if (summary.title.isBlank()) "本场摘要" else summary.title,
                    color = colors.textPrimary,
                    fontSize = TypeScale.title,
                    fontWeight = FontWeight.Medium,
                )
                if (!summary.oneLine.isBlank()) {
                    Text(summary.oneLine, color = colors.textSecondary, style = typography.bodySmall)
                }
                // At most five key points are displayed; any beyond that are dropped from view but
                // kept in the edit buffer.
                for (point in summary.keyPoints.take(5)) {
                    Text(
                        "· " + point,
                        Modifier.padding(top = Dimens.spaceS / 2),
                        color = colors.textPrimary,
                        style = typography.bodyMedium,
                    )
                }
                // "ai" adds a regenerate hint only when generation is allowed. Any method other
                // than "ai" or "extractive" gets the generic label.
                Text(
                    when (summary.method) {
                        "ai" -> if (canGenerate) "AI 生成 · 可重生成" else "AI 生成"
                        "extractive" -> "自动摘要"
                        else -> "摘要"
                    },
                    color = colors.textSecondary,
                    style = typography.bodySmall,
                )
                // Copy is always offered. Share depends on canShare, and edit and regenerate both
                // depend on canGenerate.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = onCopy) { Text("复制") }
                    if (summary.canShare) {
                        TextButton(onClick = onShare) { Text("分享") }
                    }
                    if (canGenerate) {
                        TextButton(onClick = { editing = true }) { Text("编辑") }
                        TextButton(onClick = onGenerate) { Text("重新生成") }
                    }
                }
                val footnote = summary.shareHint
                if (footnote != null) {
                    Text(footnote, color = colors.textSecondary, style = typography.bodySmall)
                }
                // An error is shown under the existing summary rather than replacing it.
                if (error != null) {
                    Text(error, color = colors.danger, style = typography.bodySmall)
                }
            } else if (error != null) {
                // With no summary, the error stands alone, and retry is offered only to a user who
                // can generate.
                Text(error, color = colors.danger, style = typography.bodySmall)
                if (canGenerate) {
                    TextButton(onClick = onGenerate) { Text("重试") }
                }
            } else if (!canGenerate) {
                // Without permission to generate and no summary, only a note that the host must
                // generate it is shown.
                Text("摘要由主持人生成后显示。", color = colors.textSecondary, style = typography.bodySmall)
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "生成摘要",
                        Modifier.weight(1f),
                        color = colors.textPrimary,
                        style = typography.bodyMedium,
                    )
                    OutlinedButton(onClick = onGenerate) { Text("生成") }
                }
                Text(
                    "只用定稿字幕，不读草稿；生成方式会如实标注。",
                    color = colors.textSecondary,
                    style = typography.bodySmall,
                )
            }
        }
    }
}

/**
 * One clickable row: the formatted start time as the headline and, below it, the meeting marker,
 * language pair and line count joined with " · ".
 */
@Composable
internal fun SessionRow(
    session: ChatSession,
    onClick: () -> Unit,
) {
    val colors = AppTheme.colors
    // Same meeting test as the search and the detail header, so the meeting marker and the meeting
    // search word always agree.
    val isMeeting = session.meetingCode != null || session.hostedMeeting
    ListItem(
        headlineContent = {
            Text(
                Instant.ofEpochMilli(session.startedAt).atZone(ZoneId.systemDefault())
                    .format(timestampFormatter),
            )
        },
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        supportingContent = {
            Text(
                listOfNotNull(
                    if (isMeeting) "会议" else null,
                    LanguageNames.languagePairLabel(session.sourceLang, session.targetLang, null, null),
                    "${session.lineCount} 条",
                ).joinToString(" · "),
            )
        },
        trailingContent = {
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = colors.textSecondary,
            )
        },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
    )
}
