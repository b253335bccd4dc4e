/*
 * Renders the live tab from the presenter's UI state flow and recomposes on each emission.
 * Starting goes through ScreenCaptureAction, which is given the mic-dialog flag, the consent
 * flags, the projection manager and launcher. The permission and consent callbacks call
 * session.start() once access is granted, while stopping calls session.stop() directly. The tools
 * sheet and the pair picker write back into the presenter through LivePresenterActions and
 * LiveSessionLambda. The status bar, status lines, subtitle line and elapsed-time format below are
 * this screen's helpers.
 */
package app.live.ui

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioPlaybackCaptureConfiguration
import android.media.projection.MediaProjectionManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.live.LivePhase
import app.live.LivePresenter
import app.live.LiveUiState
import app.live.UiLine
import app.meeting.LivePresenterActions
import app.meeting2.ReadyStatus
import app.recording.RecordingUiState
import app.translate.ui.Draft
import app.translate.ui.LanguageNames
import app.translate.ui.ReconnectPhase
import app.ui.AppTheme
import app.ui.LanguageRow
import app.ui.Ui2PrimaryButton
import live.LiveStatus
import live.ParticipantItem
import live.SceneOption

/**
 * The live tab: the session's state, the language pair and scene, the subtitles as they come (drafts
 * lighter, revised in place, then final) and the button that starts or stops interpretation. The
 * screen shows [session]'s state; starting goes through the microphone permission, and system
 * audio through the screen-capture consent first.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LiveScreen(
    session: LivePresenter,
    modifier: Modifier = Modifier,
    usage: RecordingUiState? = null,
    remainingMs: Long? = null,
    onStart: () -> Unit = {},
    showClose: Boolean = false,
    onClose: () -> Unit = {},
    followLatest: Boolean = true,
    traceLayout: Boolean = false,
    liveStatus: LiveStatus = LiveStatus.Idle,
    onToggleLive: () -> Unit = {},
    notes: List<String> = emptyList(),
    startedAt: Long? = null,
    onSelectScene: (String) -> Unit = {},
    scenes: List<SceneOption> = emptyList(),
    selectedSceneId: String? = null,
    onSelectParticipant: (ParticipantItem) -> Unit = {},
    participants: List<ParticipantItem> = emptyList(),
    accountName: String = "",
    activeTerms: List<String> = emptyList(),
    highlightedTerms: List<String> = emptyList(),
    onAddTerm: (String, String, Boolean) -> Unit = { _, _, _ -> },
    onRemoveTerm: (String) -> Unit = {},
    onEditTerm: ((String, String, Boolean) -> Unit)? = null,
    sceneManager: (@Composable (onDismiss: () -> Unit) -> Unit)? = null,
) {
    // uiState is kept as a State so ScreenCaptureAction gets the holder itself; state is the
    // snapshot this composition draws from.
    val uiState = session.uiStateFlow.collectAsState()
    val state = uiState.value
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These three flags survive recomposition and are shared with ScreenCaptureAction and the
    // consent callback; requestingProjection also disables the main button.
    val showMicDialog = remember { mutableStateOf(false) }
    val projectionGranted = remember { mutableStateOf(false) }
    val requestingProjection = remember { mutableStateOf(false) }
    // pickingPair opens the pair picker sheet and tools opens the tools sheet; each closes by
    // setting its flag back to false.
    var pickingPair by remember { mutableStateOf(false) }
    var tools by remember { mutableStateOf(false) }
    // The manager may be null, and the consent callback checks it before building a projection.
    val projectionManager = context.getSystemService(MediaProjectionManager::class.java)
    // The consent's result: system audio is captured through the projection it grants.
    val projectionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        requestingProjection.value = false
        // A projection is made only for RESULT_OK with data and a manager. A cancelled consent
        // starts nothing and leaves projectionGranted false, but the flag reset above still
        // re-enables the button.
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null && projectionManager != null) {
            val projection = projectionManager.getMediaProjection(result.resultCode, data)
            // Media and unknown usages are matched, and the config is set on the capture host
            // before start() so the session can capture through it.
            session.captureHost.audio.playbackConfig = AudioPlaybackCaptureConfiguration.Builder(projection)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                .build()
            // The consent is marked granted before starting.
            projectionGranted.value = true
            session.start()
        }
    }
    // A denied permission does nothing; the user can tap start again.
    val micLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) session.start()
    }
    // Re-checked on every recomposition, so a permission granted meanwhile is seen on the next
    // pass.
    val hasMic = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
    // An exhausted quota gives blockReason "quota", and its onBlocked shows the top-up notice
    // instead of starting.
    val startAction = ScreenCaptureAction(
        blockReason = if (state.quotaExhausted) "quota" else null,
        onBlocked = { session.showNotice("额度已用完，可充值继续") },
        hasMicPermission = hasMic,
        presenter = session,
        showMicPermissionDialog = showMicDialog,
        uiState = uiState,
        projectionGranted = projectionGranted,
        scope = scope,
        requestingProjection = requestingProjection,
        projectionManager = projectionManager,
        projectionLauncher = projectionLauncher,
    )
    // The countdown lives here so LiveStatusBar shows the same value that CountdownTicker is
    // handed while a reconnect is waiting.
    val countdown = remember { mutableIntStateOf(0) }
    CountdownTicker(state.reconnect.phase == ReconnectPhase.WAITING, state.reconnect, countdown)

    Column(modifier.fillMaxSize().padding(16.dp)) {
        LiveStatusBar(state, countdown.intValue, onStop = { session.stop() })
        if (showClose) TextButton(onClick = onClose) { Text("关闭") }
        // The label comes from the requested pair, not the detected one; tapping it opens the
        // picker.
        Text(
            LanguageNames.languagePairLabel(state.language.requestedSource, state.language.requestedTarget, null, null),
            modifier = Modifier.clickable { pickingPair = true }.padding(vertical = 8.dp).testTag("livePair"),
            style = MaterialTheme.typography.titleMedium,
        )
        TextButton(onClick = { tools = true }) { Text("工具 ›") }
        // A chip is selected only when its id equals selectedSceneId, so a null id selects none.
        if (scenes.isNotEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (scene in scenes) {
                    FilterChip(
                        selected = scene.id == selectedSceneId,
                        onClick = { onSelectScene(scene.id) },
                        label = { Text(scene.name) },
                    )
                }
            }
        }
        // The scene manager (new, edit, delete, select), where the route offers scenes.
        if (sceneManager != null) {
            // Because this state is remembered inside the branch, it is dropped when sceneManager
            // turns null, and the manager then reopens closed.
            var managingScenes by remember { mutableStateOf(false) }
            TextButton(onClick = { managingScenes = true }) { Text("场景 ›") }
            // The manager is handed a callback that closes it.
            if (managingScenes) sceneManager { managingScenes = false }
        }
        if (activeTerms.isNotEmpty()) {
            // Terms are joined with the Chinese enumeration comma.
            Text("术语：" + activeTerms.joinToString("、"), style = MaterialTheme.typography.bodySmall)
        }
        for (line in engineStatusLines(state, remainingMs)) {
            // Every status line is drawn in the warning colour.
            engineStatusLine(line, true)
        }
        val listState = rememberLazyListState()
        // With follow-latest on, the newest line stays in view.
        LaunchedEffect(state.lines.size, state.followLatest && followLatest) {
            // The effect restarts when the line count or the combined follow flag changes. An
            // in-place revision keeps the count, so it scrolls nothing; with five lines it scrolls
            // to index 4.
            if (state.followLatest && followLatest && state.lines.isNotEmpty()) listState.scrollToItem(state.lines.size - 1)
        }
        // weight(1f) gives the list the leftover height, which keeps the button row at the bottom.
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = listState) {
            // LazyColumn keys must be unique, so the list may not hold two lines with the same
            // window and seq.
            items(state.lines, key = { it.windowId to it.seq }) { line ->
                SubtitleLine(line, state.showSourceCaption, state.showTargetCaption, state.sizeSp)
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Speech gets only non-draft lines, newest first.
            TtsEntry(state.lines.filter { it.state !is Draft }.reversed())
            Spacer(Modifier.width(8.dp))
            // The button stays disabled while a consent request is pending, so a second tap cannot
            // launch another one.
            primaryActionButton(
                text = if (state.isCapturing) "停止同传" else "开始同传",
                enabled = !requestingProjection.value,
                onClick = { if (state.isCapturing) session.stop() else startAction() },
                modifier = Modifier.weight(1f).testTag("liveStart"),
            )
        }
    }
    if (showMicDialog.value) {
        // The dialog is closed before the system request launches, so it does not stay up behind
        // the request.
        micPermissionRationaleDialog({ showMicDialog.value = false }) {
            showMicDialog.value = false
            micLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }
    if (tools) {
        // The session's context and AI keyword learning; the context goes out when confirmed.
        val contextText = remember { mutableStateOf(session.repository.currentState().context.orEmpty()) }
        // Dismissing the sheet closes it without sending the context.
        ModalBottomSheet(onDismissRequest = { tools = false }) {
            Column(Modifier.padding(16.dp)) {
                // The section is built and then invoked; its callback forwards the value it
                // reports to LivePresenterActions kind 3.
                KeywordLearningSection(
                    state.autoTerms.size,
                    state.maxContextChars,
                    state.autoSummarizeTerms,
                    { LivePresenterActions(session, 3)(it) },
                    contextText,
                )()
                // Sends the edited text through kind 4, then closes the sheet.
                TextButton(onClick = {
                    LivePresenterActions(session, 4)(contextText.value)
                    tools = false
                }) { Text("确定") }
            }
        }
    }
    // The pair picker, over the server's language table: sources on the left, targets on the right,
    // several targets in its multi-language mode. Without a table it has no rows.
    val table = (state.language.status as? ReadyStatus)?.table
    // Each row's key is the language code; the picker reports names, which are mapped back through
    // these rows.
    val sources = table?.sourceLanguages.orEmpty().map { LanguageRow("", it.name, it.code, it.code) }
    val targets = table?.targetLanguages.orEmpty().map { LanguageRow("", it.name, it.code, it.code) }
    // Keyed on the requested source: an unconfirmed pick survives closing the sheet and resets
    // only when the presenter's source changes.
    val pickedSource = remember(state.language.requestedSource) { mutableStateOf(state.language.requestedSource) }
    // Names missing from targets are dropped. With selectedTargets {fr} and picks {en, ja}, en and
    // ja are toggled on, then fr off; one code sets the pair, and none does nothing.
    val onPicked = { names: Any?, _: Any? ->
        val codes = (names as Set<*>).mapNotNull { n -> targets.firstOrNull { it.name == n }?.key }
        if (codes.size == 1) {
            LiveSessionLambda(session, 0).invoke(pickedSource.value, codes[0])
        } else if (codes.size > 1) {
            // In multi-target mode the pair is set only for a changed source, with the first code
            // as its target.
            if (pickedSource.value != state.language.requestedSource) {
                LiveSessionLambda(session, 0).invoke(pickedSource.value, codes[0])
            }
            // Added first, then the others removed: the presenter keeps at least one target.
            codes.filter { it !in session.selectedTargets }.forEach(session::toggleTargetLanguage)
            session.selectedTargets.filter { it !in codes }.forEach(session::toggleTargetLanguage)
        }
    }
    // The source pane only records the code; it is applied when the targets are confirmed.
    val onSourcePicked = { row: Any? -> pickedSource.value = (row as LanguageRow).key }
    // Holds at most one name, and is empty when the requested target is not in the table.
    val current = setOfNotNull(targets.firstOrNull { it.key == state.language.requestedTarget }?.name)
    val currentSource = sources.firstOrNull { it.key == pickedSource.value }?.name
    // Defaults 0x2190: no model label, minScore, scoreLimit and onModelSelected take their fallbacks.
    @Suppress("CAST_NEVER_SUCCEEDS")
    LangPickerSheet(
        pickingPair, targets, emptyList(), current, null, onPicked as l4.n_2, { pickingPair = false } as l4.a_2,
        0, null, sources, targets, currentSource, onSourcePicked as l4.k_2, null, currentComposer as M.q_2, 0, 0, 0x2190,
    )
}

/** The phase, the reconnect countdown, the elapsed time and the stop button. */
@Composable
internal fun LiveStatusBar(state: LiveUiState, countdown: Int, onStop: () -> Unit) {
    // Reconnect phases are tested first, so a LISTENING session that is waiting to reconnect shows
    // the countdown; the final else covers ENDED.
    val phase = when {
        state.reconnect.phase == ReconnectPhase.WAITING -> "连接断了，${countdown} 秒后重连（第 ${state.reconnect.attempt} 次）"
        state.reconnect.phase == ReconnectPhase.RECONNECTING -> "正在重连…"
        state.reconnect.phase == ReconnectPhase.EXHAUSTED -> "重连失败"
        state.phase == LivePhase.IDLE -> "未开始"
        state.phase == LivePhase.CONNECTING -> "连接中…"
        state.phase == LivePhase.LISTENING -> "同传中"
        state.phase == LivePhase.LAGGING -> "同传中（有延迟）"
        state.phase == LivePhase.PAUSED -> "已暂停"
        // Falls back to a generic "service affected" text when no reason is given.
        state.phase == LivePhase.DEGRADED -> state.degradeReason ?: "服务受影响"
        else -> "已结束"
    }
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(phase, Modifier.weight(1f).testTag("livePhase"), style = MaterialTheme.typography.labelLarge)
        // The elapsed time and the stop button show only while capturing.
        if (state.isCapturing) {
            Text(formatElapsed(state.elapsedMs), style = MaterialTheme.typography.labelLarge)
            TextButton(onClick = onStop) { Text("结束") }
        }
    }
}

/** What the screen says besides the lines: errors, the end of the session, the quota, the engine. */
internal fun engineStatusLines(state: LiveUiState, remainingMs: Long?): List<String> = listOfNotNull(
    state.error?.displayMessage(),
    state.endedNotice,
    state.notice,
    state.foregroundProblem,
    "语音识别暂时不可用".takeIf { state.engineUnavailable },
    "并发已满，请稍后重试".takeIf { state.engineBusy },
    remainingMs?.takeIf { it in 1..5 * 60_000L }?.let { "剩余额度约 ${(it + 59_999) / 60_000} 分钟" },
)

@Composable
internal fun engineStatusLine(text: String, warning: Boolean) {
    // A warning uses the theme's warning colour, and anything else uses onSurfaceVariant.
    Text(
        text,
        color = if (warning) AppTheme.colors.warning else AppTheme.colors.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
}

@Composable
internal fun primaryActionButton(text: String, enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Passes on the same values, reordered to Ui2PrimaryButton's order of text, onClick, modifier,
    // enabled.
    Ui2PrimaryButton(text, onClick, modifier, enabled)
}

/** Why the microphone is needed, before the system asks for it. */
@Composable
internal fun micPermissionRationaleDialog(onDismiss: () -> Unit, onGrant: () -> Unit) {
    // Tapping outside and Skip both call onDismiss; onGrant must close the dialog itself, as the
    // caller's does.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("需要麦克风权限") },
        text = { MicPermissionNotice() },
        confirmButton = { TextButton(onClick = onGrant) { PermissionButton() } },
        dismissButton = { TextButton(onClick = onDismiss) { SkipButton() } },
    )
}

/** One subtitle: the translation, lighter while it is a draft, over its source text. */
@Composable
private fun SubtitleLine(line: UiLine, showSource: Boolean, showTarget: Boolean, sizeSp: Float) {
    val colors = AppTheme.subtitle
    Column(Modifier.padding(vertical = 6.dp)) {
        if (showTarget) {
            val draft = line.state is Draft
            Text(
                line.state.text,
                color = if (draft) colors.draftColor.copy(alpha = colors.draftAlpha) else colors.finalColor,
                fontSize = androidx.compose.ui.unit.TextUnit(sizeSp * 0.7f, androidx.compose.ui.unit.TextUnitType.Sp),
            )
        }
        // The source line is skipped when it is off or blank.
        if (showSource && line.sourceText.isNotBlank()) {
            Text(line.sourceText, color = colors.sourceColor, style = MaterialTheme.typography.bodySmall)
        }
    }
}

private fun formatElapsed(ms: Long): String {
    val s = ms / 1000
    // Whole seconds, with minutes not rolled into hours: 125000 ms gives "2:05" and 3723000 ms
    // gives "62:03".
    return "%d:%02d".format(s / 60, s % 60)
}
