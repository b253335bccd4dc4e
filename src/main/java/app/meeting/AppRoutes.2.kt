package app.meeting

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.audio.AudioRecorder
import app.ui.Dimens
import app.history.HistoryMenuUi
import app.history.HistoryMessage
import app.history.HistoryScreen
import app.history.HistorySummaryUi
import app.history.PendingActionUi
import app.meeting.ui.MeetingNoteDialog
import app.playback.LoadedAudio
import app.recording.RecordingEntry
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

object AppRoutes {
    @Composable
    private fun HistoryRoute(
        container: AppContainer,
        onBack: () -> Unit = {}
    ) {
        val scope = rememberCoroutineScope()
        val recordsFlow = remember(container) { container.repositories.sessions.observeSessions() }
        val recordsState = recordsFlow.collectAsState(initial = null)
        // A null state means the first emission has not arrived yet. An empty list is shown until
        // then.
        val records = recordsState.value ?: emptyList()
        // Nothing has been emitted yet while the state still holds its initial null.
        val showLoading = recordsState.value == null
        val selectedId = remember { mutableStateOf<String?>(null) }
        val notesFlow = remember(container) { container.noteRepository.value.observeNotes() }
        val meetingNotes = notesFlow.collectAsState(initial = emptyMap())

        val isSyncing = remember { mutableStateOf(false) }
        val syncError = remember { mutableStateOf<String?>(null) }
        val syncRequest = remember { mutableIntStateOf(0) }
        val scenesLoading = remember { mutableStateOf(false) }
        val scenesError = remember { mutableStateOf<String?>(null) }
        val scenesRequest = remember { mutableIntStateOf(0) }
        val noteRecord = remember { mutableStateOf<RecordingEntry?>(null) }

        // Merge the user's local meeting note over the remote summary.
        val notesMap = meetingNotes.value
        val recordsWithNotes = remember(records, notesMap) {
            // With no local notes, the same list instance is passed through.
            if (notesMap.isEmpty()) {
                records
            } else {
                records.map { rec ->
                    val localNote = rec.remoteId?.let { notesMap[it] }
                    // A blank local note, or one equal to the remote summary, leaves the record
                    // instance as it is, so no copy is made.
                    if (!localNote.isNullOrBlank() && localNote != rec.summary) {
                        rec.copy(summary = localNote)
                    } else rec
                }
            }
        }

        LaunchedEffect(syncRequest.intValue) {
            // The effect also runs on first composition with a counter of 0, so sync only starts
            // once the retry counter has been bumped.
            if (syncRequest.intValue == 0) return@LaunchedEffect
            isSyncing.value = true
            syncError.value = null
            try {
                container.repositories.sessions.sync()
            } catch (e: Exception) {
                syncError.value = e.message
            } finally {
                isSyncing.value = false
            }
        }

        val menuUi = remember { mutableStateOf(HistoryMenuUi()) }
        val context = LocalContext.current
        // A new scene flow is created each time the selection changes. With nothing selected, a
        // remembered empty flow is used instead.
        val scenesFlow = remember(selectedId.value) {
            selectedId.value?.let { container.repositories.sessions.observeScenes(it) }
        } ?: remember { MutableStateFlow(emptyList()) }
        val scenes = scenesFlow.collectAsState(initial = emptyList())

        LaunchedEffect(selectedId.value) {
            // Changing the selection clears the previous session's scene loading and error state.
            scenesLoading.value = false
            scenesError.value = null
        }

        // Each retry bump of the scenes counter restarts this effect even when the selection is
        // unchanged.
        LaunchedEffect(selectedId.value, scenesRequest.intValue, scenes.value) {
            val id = selectedId.value ?: return@LaunchedEffect
            // Scenes are part of the key, so this effect reruns once loading fills the flow and
            // then stops here. If loading yields no scenes, it is not retried until the scenes
            // counter is bumped.
            if (scenes.value.isNotEmpty()) return@LaunchedEffect
            val record = records.firstOrNull { it.id == id } ?: return@LaunchedEffect
            scenesLoading.value = true
            scenesError.value = null
            try {
                container.repositories.sessions.loadScenes(record)
            } catch (e: Exception) {
                scenesError.value = e.message
            } finally {
                scenesLoading.value = false
            }
        }

        val settings = container.repositories.settingsStore.settings.collectAsState(initial = null)
        val message = remember { mutableStateOf<HistoryMessage?>(null) }
        val pendingAction = remember { mutableStateOf<PendingAction?>(null) }
        val loadedAudio = remember { mutableStateOf<LoadedAudio?>(null) }
        val summaryUi = remember { mutableStateOf(HistorySummaryUi()) }
        val audioReload = remember { mutableIntStateOf(0) }

        // Audio recorder scoped to the history-route composition; released when
        // the route leaves the composition.
        val recorder = remember(container) {
            AudioRecorder(
                context = AudioRecorderHost(container),
                audioDir = container.audioDir,
                tempDir = container.tempDir,
                summaryIo = container.summaryIo,
            )
        }
        // The recorder is released when this route leaves the composition or the container
        // changes.
        DisposableEffect(recorder) {
            onDispose { recorder.release() }
        }
        val audioState = recorder.state.collectAsState()

        LaunchedEffect(selectedId.value, audioReload.intValue) {
            val id = selectedId.value
            val record = records.firstOrNull { it.id == id }
            if (record == null) {
                loadedAudio.value = null
                return@LaunchedEffect
            }
            // On a load failure the error text is shown as a message and the audio is treated as
            // absent.
            loadedAudio.value = try {
                recorder.load(record, container.audioDir)
            } catch (e: Exception) {
                message.value = HistoryMessage(e.message.orEmpty())
                null
            }
        }

        // The summary is rebuilt whenever playback state, loaded audio, selection, records or
        // settings change. With no matching record it resets to an empty summary.
        LaunchedEffect(audioState.value, loadedAudio.value, selectedId.value, records, settings.value) {
            val record = records.firstOrNull { it.id == selectedId.value }
            summaryUi.value = if (record == null) {
                HistorySummaryUi()
            } else {
                container.repositories.sessions.buildSummaryUi(
                    record,
                    loadedAudio.value,
                    audioState.value,
                    settings.value,
                )
            }
        }

        // A shown message clears itself after a short while.
        LaunchedEffect(message.value) {
            if (message.value != null) {
                // A new message restarts this effect, so each message is shown for the full 3
                // seconds before being cleared.
                delay(3_000)
                message.value = null
            }
        }

        val launcher = rememberLauncherForActivityResult(f.b_2(4, false)) { uri ->
            val pending = pendingAction.value
            // The pending action is cleared before the uri is checked, so cancelling the picker
            // (null uri) also drops it.
            pendingAction.value = null
            if (uri != null && pending != null) {
                message.value = container.repositories.sessions.saveExport(pending, uri)
                // Bumping the reload counter reruns the audio-loading effect for the current
                // selection.
                audioReload.intValue++
            }
        }

        LaunchedEffect(selectedId.value) {
            val id = selectedId.value
            menuUi.value = if (id == null) HistoryMenuUi() else container.repositories.sessions.loadMenu(id)
        }

        val selected = recordsWithNotes.firstOrNull { it.id == selectedId.value }
        // Shared sessions that this user doesn't host can't be edited or deleted.
        val isGuestShared = selected != null && selected.isShared && selected.role != "host"
        val selectedRecord = recordsWithNotes.firstOrNull { it.id == selectedId.value }
        // Out-of-range sizes are clamped, e.g. 60f becomes 56f and 12f becomes 18f. A null setting
        // falls back to the default size.
        val fontSize = settings.value?.fontSize?.coerceIn(18f, 56f) ?: Dimens.defaultFontSize.value
        // Guests of a shared session get rename and delete disabled in the menu.
        val canEdit = !isGuestShared
        val playback = audioState.value
        // Audio counts as ready only while a session is loaded for playback and no error is
        // reported.
        val isAudioReady = playback.playingSessionId != null && playback.error == null

        HistoryScreen(
            records = recordsWithNotes,
            selectedRecord = selectedRecord,
            scenes = scenes.value,
            fontSize = fontSize,
            isSyncing = isSyncing.value,
            syncError = syncError.value,
            scenesLoading = scenesLoading.value,
            scenesError = scenesError.value,
            menuUi = menuUi.value.copy(renameEnabled = canEdit, deleteEnabled = canEdit),
            message = message.value,
            summaryUi = summaryUi.value,
            pendingAction = pendingAction.value?.let { PendingActionUi(it.title, it.fileName) },
            isAudioReady = isAudioReady,
            onSelectSession = { id ->
                selectedId.value = id
                pendingAction.value = null
                message.value = null
                menuUi.value = HistoryMenuUi()
            },
            onCloseSession = {
                selectedId.value = null
                pendingAction.value = null
                message.value = null
                menuUi.value = HistoryMenuUi()
            },
            onRenameSession = { id, title ->
                scope.launch {
                    val record = records.firstOrNull { it.id == id } ?: return@launch
                    container.repositories.sessions.rename(record, title)
                    pendingAction.value = null
                    message.value = null
                    audioReload.intValue++
                }
            },
            onDeleteSession = { id ->
                scope.launch {
                    val record = records.firstOrNull { it.id == id } ?: return@launch
                    container.repositories.sessions.delete(record)
                    // The selection is cleared only if the deleted session is the one currently
                    // open.
                    if (selectedId.value == id) selectedId.value = null
                    audioReload.intValue++
                }
            },
            onDismissPendingAction = {
                pendingAction.value = null
                message.value = null
            },
            onConfirmPendingAction = {
                val pending = pendingAction.value
                if (pending != null) launcher.launch(pending.fileName)
            },
            onTogglePlayback = {
                val state = audioState.value
                if (state.playingSessionId != null && state.error == null) {
                    // This uses the same readiness test as isAudioReady, so the toggle pauses
                    // exactly when the screen shows audio as ready.
                    recorder.pausePlayback()
                } else {
                    recorder.resumePlayback()
                }
            },
            onSeek = { ratio -> recorder.seek(ratio) },
            onSkip = { seconds ->
                if (audioState.value.playingSessionId != null) recorder.skip(seconds)
            },
            onExportTranscript = {
                val id = selectedId.value
                if (id != null) {
                    // The menu is reset before the export starts.
                    menuUi.value = HistoryMenuUi()
                    scope.launch { container.repositories.sessions.exportTranscript(id) }
                }
            },
            onShareSession = {
                val id = selectedId.value
                if (id != null) {
                    menuUi.value = HistoryMenuUi()
                    scope.launch { container.repositories.sessions.share(context, id) }
                }
            },
            onDownloadAudio = {
                val id = selectedId.value
                if (id != null) {
                    menuUi.value = HistoryMenuUi()
                    message.value = null
                    pendingAction.value = container.repositories.sessions.audioExport(id)
                    audioReload.intValue++
                }
            },
            onUpdateDetails = { title, tags, note ->
                val id = selectedId.value
                if (id != null) {
                    menuUi.value = HistoryMenuUi()
                    scope.launch { container.repositories.sessions.updateDetails(id, title, tags, note) }
                }
            },
            isLoading = showLoading,
            onBack = onBack,
            onRetrySync = { syncRequest.intValue++ },
            onRetryScenes = { scenesRequest.intValue++ },
            onEditNote = { noteRecord.value = it },
        )

        // The meeting note dialog is shown for the record whose note is being edited.
        val noteRemoteId = noteRecord.value?.remoteId
        // Notes are keyed by remote id, so records without one never open the note dialog.
        if (noteRemoteId != null) {
            MeetingNoteDialog(
                initial = meetingNotes.value[noteRemoteId],
                onSave = { text ->
                    scope.launch { container.noteRepository.value.save(noteRemoteId, text) }
                    noteRecord.value = null
                },
                onDismiss = { noteRecord.value = null },
            )
        }
    }
}
