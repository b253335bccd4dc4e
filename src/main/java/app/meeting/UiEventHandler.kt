/*
 * Implements one callback type that serves many UI events. Each instance holds four untyped slots
 * and a kind number, and invoke casts the slots and its argument to match that kind. The secondary
 * constructors fix the slot layout for kinds 1, 2, 3, 5 and 6. The other kinds are built through
 * the primary or reordering constructor, so callers must put each object exactly where its branch
 * casts it. Some branches launch jobs in a coroutine scope, some write Compose states directly,
 * and some add items to a LazyListScope.
 */
package app.meeting

import android.app.Activity
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioPlaybackCaptureConfiguration
import android.media.projection.MediaProjectionManager
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.audio.AudioCapture
import app.common.AppError
import app.common.AppResult
import app.glossary.ui.ImportRow
import app.glossary.ui.Notice
import app.history.ExportStatus
import app.history.HistorySection
import app.history.HistorySummaryUi
import app.history.SessionListItems
import app.history.StickyHeaderContent
import app.live.LivePresenter
import app.meeting.ui.MeetingGroup
import app.meeting.ui.MeetingLobbyUi
import app.meeting.ui.ParticipantListContent
import app.ui.AppColors
import app.ui.LanguageRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 多个界面回调的合并实现，按 kind 分派到对应的操作。 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalFoundationApi::class)
internal class UiEventHandler(
    val scope: Any?,
    val viewModel: Any?,
    val input: Any?,
    val state: Any?,
    val kind: Int
) : (Any?) -> Unit {
    /**
     * Import callback (kind 3): onImported goes into input and the summary state into state.
     */
    constructor(scope: CoroutineScope, onImported: (List<String>) -> Unit, viewModel: AppContainer, importSummary: MutableState<Notice?>) : this(scope, viewModel, onImported, importSummary, 3)
    /**
     * Section-select callback (kind 2): exportStatus goes into scope, pendingExport into
     * viewModel, summary into input and selectedKey into state.
     */
    constructor(selectedKey: MutableState<String>, exportStatus: MutableState<ExportStatus?>, pendingExport: MutableState<PendingExport?>, summary: MutableState<HistorySummaryUi>) : this(exportStatus, pendingExport, summary, selectedKey, 2)
    /**
     * Permission callback (kind 6): the language option goes into scope, the error state into
     * input and the target language into state.
     */
    constructor(targetLanguage: MutableState<String>, errorMessage: MutableState<String?>, viewModel: AppContainer, option: LanguageRow) : this(option, viewModel, errorMessage, targetLanguage, 6)
    /**
     * Export-result callback (kind 1): exportStatus goes into scope, the counter into input and
     * the pending export into state.
     */
    constructor(viewModel: AppContainer, pendingExport: MutableState<PendingExport?>, exportStatus: MutableState<ExportStatus?>, exportCount: MutableIntState) : this(exportStatus, viewModel, exportCount, pendingExport, 1)
    /**
     * Takes state before input and forwards each one to its own slot.
     */
    constructor(scope: Any?, viewModel: Any?, state: Any?, input: Any?, kind: Int, stateFirst: Boolean) : this(scope, viewModel, input, state, kind)
    /**
     * QR-save callback (kind 5): the file name goes into input and the Context into state.
     */
    constructor(fileName: String?, scope: CoroutineScope, viewModel: AppContainer, context: Context) : this(scope, viewModel, fileName, context, 5)

    /**
     * A mismatch between kind and slot layout only shows up here, as a ClassCastException.
     */
    override fun invoke(param: Any?) {
        when (kind) {
            // Sends the typed text, the key from input and the target state to SubmitTextJob in a
            // new coroutine.
            0 -> {
                val text = param as String
                val key = input as String
                val target = state as MutableState<Any?>
                val model = viewModel as AppContainer
                (scope as CoroutineScope).launch {
                    SubmitTextJob(model, key, text, target)
                }
            }
            1 -> {
                val result = param as ActivityResult
                val data: Uri? = result.data?.data
                val pending = (state as MutableState<PendingExport?>).value
                // If the result is not OK, no Uri came back or nothing is pending, the event does
                // nothing, and the counter is not bumped either.
                if (result.resultCode == Activity.RESULT_OK && data != null && pending != null) {
                    val exporter = (viewModel as AppContainer).exporter
                    val text = pending.text
                    val written = runCatching {
                        // A null stream becomes an exception, so it takes the same failure path as
                        // a failed write.
                        val stream = exporter.context.contentResolver.openOutputStream(data)
                            ?: error("系统没有给出可写的输出流")
                        stream.use { it.write(text.toByteArray(Charsets.UTF_8)) }
                    }
                    val writeError = written.exceptionOrNull()
                    val saveResult = if (writeError == null) {
                        AppResult.Success(Unit)
                    } else {
                        exporter.logger.w("Export", "写入所选位置失败", writeError)
                        // Falls back to the exception's class name when it has no message.
                        val message = writeError.message ?: writeError::class.simpleName
                        AppResult.Failure(AppError.of("LOCAL_UNKNOWN", "保存失败：" + message, cause = writeError))
                    }
                    val status = if (saveResult.isSuccess) {
                        ExportStatus("已保存到所选位置：" + pending.fileName, true)
                    } else {
                        ExportStatus(saveResult.error?.message ?: "保存失败", false)
                    }
                    (scope as MutableState<ExportStatus?>).value = status
                    // The counter rises after every attempt that reaches this point, whether it
                    // succeeded or failed.
                    val exportCount = input as MutableIntState
                    exportCount.intValue = exportCount.intValue + 1
                }
            }
            // Stores the new key and resets the export status, the pending export and the summary,
            // so nothing from the previous section stays shown.
            2 -> {
                val selectedKey = param as String
                (state as MutableState<String>).value = selectedKey
                (scope as MutableState<ExportStatus?>).value = null
                (viewModel as MutableState<PendingExport?>).value = null
                (input as MutableState<HistorySummaryUi>).value = HistorySummaryUi()
            }
            // Hands the rows, the callback and the summary state to importEntriesJob in a
            // coroutine.
            3 -> {
                val rows = param as List<ImportRow>
                val model = viewModel as AppContainer
                val importSummary = state as MutableState<Notice?>
                val onImported = input as (List<String>) -> Unit
                (scope as CoroutineScope).launch {
                    importEntriesJob(rows, model, onImported, importSummary)
                }
            }
            // Saves the typed note for the group held in input and closes the editor through
            // SaveNoteJob.
            4 -> {
                val text = param as String
                val group = input as MeetingGroup
                val editingState = state as MutableState<MeetingGroup?>
                val model = viewModel as AppContainer
                (scope as CoroutineScope).launch {
                    SaveNoteJob(model, group, text, editingState)
                }
            }
            5 -> {
                // A null Uri or a null file name ends the event without any work.
                val uri = param as Uri?
                if (uri != null) {
                    val fileName = input as String?
                    if (fileName != null) {
                        val model = viewModel as AppContainer
                        val context = state as Context
                        (scope as CoroutineScope).launch {
                            // The saver is created and then invoked right away inside the
                            // coroutine.
                            QrCodeSaver(model, context, fileName, uri)()
                        }
                    }
                }
            }
            6 -> {
                val model = viewModel as AppContainer
                val option = scope as LanguageRow
                val targetLanguage = state as MutableState<String>
                val errorMessage = input as MutableState<String?>
                // If permission is granted, the language pair is set against the current target
                // only when the option has a code; start runs in either case.
                if (param as Boolean) {
                    option.code?.let { model.progressRepo.setLanguagePair(it, targetLanguage.value, true) }
                    model.progressRepo.start()
                } else {
                    // If permission is denied, only the error message is set.
                    errorMessage.value = "需要麦克风权限才能开始同传"
                }
            }
            7 -> {
                val listScope = param as LazyListScope
                // Each section adds a sticky header keyed "section-" plus its label, then its
                // sessions keyed by id. Lazy-list keys must be unique, so repeated labels or ids
                // would clash.
                for (section in scope as List<HistorySection>) {
                    val colors = viewModel as AppColors
                    listScope.stickyHeader(key = "section-" + section.label) {
                        StickyHeaderContent(colors, section)(this)
                    }
                    val onSelect = state as (Any?) -> Unit
                    val selectedId = input as String
                    listScope.items(section.sessions.size, key = { i -> section.sessions[i].id }) { i ->
                        SessionListItems(selectedId, section.sessions, onSelect)(this, i)
                    }
                }
            }
            // Handles the screen-capture consent result. On success, playback capture is set to
            // match media, game and unknown usages, and the source switches to system audio.
            8 -> {
                val result = param as ActivityResult
                val presenter = viewModel as LivePresenter
                val systemAudioEnabled = state as MutableState<Boolean>
                val resultCode = result.resultCode
                if (resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        val manager = scope as MediaProjectionManager?
                        if (manager != null) {
                            // If getMediaProjection throws, that is treated the same as having no
                            // projection.
                            val projection = runCatching { manager.getMediaProjection(resultCode, data) }.getOrNull()
                            if (projection != null) {
                                val configuration = AudioPlaybackCaptureConfiguration.Builder(projection)
                                    .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                                    .addMatchingUsage(AudioAttributes.USAGE_GAME)
                                    .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                                    .build()
                                val capture = presenter.captureHost.audio
                                val applied = if (configuration is AudioPlaybackCaptureConfiguration) {
                                    capture.playbackConfig = configuration
                                    true
                                } else {
                                    false
                                }
                                systemAudioEnabled.value = applied
                                if (systemAudioEnabled.value) {
                                    presenter.setAudioSource("system")
                                }
                            }
                        }
                    }
                }
                // Runs on every outcome. Without system audio, the source falls back to mic and a
                // pending start is dropped. With it, a pending start is used up and the presenter
                // starts.
                val pendingStart = input as MutableState<Boolean>
                if (!systemAudioEnabled.value) {
                    presenter.setAudioSource("mic")
                    pendingStart.value = false
                } else if (pendingStart.value) {
                    pendingStart.value = false
                    presenter.start()
                }
            }
            else -> {
                // In the default branch, each group in the lobby gets one participant row keyed by
                // its id. The viewModel, input and state slots are passed in as callbacks.
                val listScope = param as LazyListScope
                val members = (scope as MeetingLobbyUi).groups
                listScope.items(members.size, key = { i -> members[i].id }) { i ->
                    ParticipantListContent(
                        members,
                        viewModel as (Any?) -> Unit,
                        input as (Any?) -> Unit,
                        state as (Any?) -> Unit
                    )(this, i)
                }
            }
        }
    }
}
