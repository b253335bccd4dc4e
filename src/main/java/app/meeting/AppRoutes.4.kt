package app.meeting

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.auth.LoggedIn
import app.meeting.ui.MeetingExport
import app.meeting.ui.MeetingGroup
import app.meeting.ui.MeetingLobbyScreen
import app.meeting.ui.MeetingLobbyUi
import app.meeting.ui.MeetingNoteDialog
import app.meeting.ui.MeetingParticipant
import app.meeting.ui.MeetingRoomScreen
import app.meeting.ui.MeetingSummary
import app.meeting.ui.TranscriptLine
import app.ui.Dimens
import kotlinx.coroutines.launch

object AppRoutes {
    private val tabs = listOf("首頁", "會議", "設定")

    private fun GroupInfo.toHistoryRecord() = MeetingSummary(
        durationSeconds = summarySeconds,
        result = resultPages,
        reservedUnits = reservedUnits,
        usedUnits = usedUnits,
        availableUnits = availableUnits,
        speakerMinuteMilliunits = speakerMinuteMilliunits,
    )

    /**
     * Shows the room screen while a room is selected, otherwise the lobby.
     */
    @Composable private fun MeetingRoute(container: AppContainer, onBack: () -> Unit) {
        val scope = rememberCoroutineScope()
        val lobby = remember { mutableStateOf(MeetingLobbyUi(true, false, emptyList(), null)) }
        val selectedRoom = remember { mutableStateOf<GroupInfo?>(null) }
        val activeInvite = remember { mutableStateOf<String?>(null) }
        val noteGroup = remember { mutableStateOf<MeetingGroup?>(null) }
        val context = LocalContext.current
        // Any identity other than LoggedIn yields null here, which makes restricted false.
        val loggedIn = container.settingsRepo.identity.collectAsState().value as? LoggedIn
        val restricted = loggedIn?.isRestricted == true
        // Remembered per container so recomposition reuses one flow instead of resubscribing to
        // the database each time.
        val localNotesFlow = remember(container) {
            container.database.value.observeMeetingNotes()
        }
        val localNotes by localNotesFlow.collectAsState(emptyMap())
        // Keyed on Unit, so the lobby sync runs once each time this route enters composition, not
        // on every recomposition.
        LaunchedEffect(Unit) {
            lobby.syncHomeGroups(container)
        }
        val room = selectedRoom.value
        if (room != null) {
            // Trimming the trailing slash keeps the joined paths from containing "//j/".
            val baseUrl = container.baseUrl.trimEnd('/')
            // Both links stay null until an invite code exists, so the screen gets no join URL or
            // QR URL before then.
            val joinUrl = activeInvite.value?.let { baseUrl + "/j/" + it }
            val qrUrl = activeInvite.value?.let { baseUrl + "/j/" + it + "/qr.png" }
            val textStyle = container.displayRepo.prefs.transcriptStyle.collectAsState(null).value
            // A null style falls back to the default size; a stored size is clamped, so 60 becomes
            // 56 and 12 becomes 18.
            val fontSize = if (textStyle != null) textStyle.fontSize.coerceIn(18f, 56f) else Dimens.transcriptTextSize.value
            val remainingMillis = container.settingsRepo.usage.collectAsState().value.remainingMillis
            // A remaining time of about a century means the plan has no limit
            val unlimited = remainingMillis != null && remainingMillis >= 3162240000000L
            // Every per-room state below is keyed on room.id, so selecting another room resets it
            // and reseeds it from that room's fields rather than carrying over the previous room's
            // values.
            val lines = remember(room.id) { mutableStateOf(emptyList<TranscriptLine>()) }
            val isRecording = remember(room.id) { mutableStateOf(false) }
            val usedMinutes = remember(room.id) { mutableStateOf(room.usedMinutes) }
            val elapsedSeconds = remember(room.id) { mutableStateOf(0) }
            val participants = remember(room.id) { mutableStateOf(emptyList<MeetingParticipant>()) }
            val errorMessage = remember(room.id) { mutableStateOf<String?>(null) }
            val isPublic = remember(room.id) { mutableStateOf(room.isPublic) }
            val export = remember(room.id) { mutableStateOf<MeetingExport?>(null) }
            val maxParticipants = remember(room.id) { mutableStateOf(room.maxParticipants) }
            val timeLimitMinutes = remember(room.id) { mutableStateOf(room.timeLimitMinutes) }
            val title = remember(room.id) { mutableStateOf(room.title) }
            val lastRecordingId = remember(room.id) { mutableStateOf<String?>(null) }
            val summary = remember(room.id) { mutableStateOf(room.toHistoryRecord()) }
            // Null until the participant list contains an entry marked as self.
            val selfId = participants.value.firstOrNull { it.isSelf }?.id
            val roomContext = LocalContext.current
            val qrLauncher = rememberLauncherForActivityResult(f.b_2(0)) { result ->
                container.onQrSaveResult(qrUrl, scope, roomContext, result)
            }
            val settingsLauncher = rememberLauncherForActivityResult(f.b_2(3, false)) { result ->
                container.onRoomEditResult(room, result, title, errorMessage)
            }
            val statusMessage = remember(room.id) { mutableStateOf<String?>(null) }
            // Keyed on isRecording as well, so the watcher is cancelled and restarted every time
            // recording starts or stops.
            LaunchedEffect(room.id, isRecording.value) {
                container.watchRecording(room, isRecording, lastRecordingId)
            }
            // Runs once per room; switching rooms cancels it and starts a sync for the new room.
            LaunchedEffect(room.id) {
                container.syncRoomState(
                    room, scope, participants, summary, isPublic, usedMinutes, maxParticipants,
                    timeLimitMinutes, lines, isRecording, elapsedSeconds, title, statusMessage,
                )
            }
            MeetingRoomScreen(
                title.value,
                isRecording.value,
                usedMinutes.value,
                elapsedSeconds.value,
                timeLimitMinutes.value,
                room.billingMode,
                lines.value,
                fontSize,
                remainingMillis,
                unlimited,
                joinUrl,
                qrUrl,
                participants.value,
                maxParticipants.value,
                room.myRole == "host",
                isPublic.value,
                export.value,
                !isRecording.value && lastRecordingId.value != null,
                summary.value,
                selfId,
                statusMessage.value,
                errorMessage.value,
                { container.closeRoom(room, activeInvite, selectedRoom) },
                { scope.launch { container.leaveRoom(room, activeInvite, selectedRoom, lobby) } },
                { settingsLauncher.launch(container.roomEditRequest(roomContext, room, title.value)) },
                { container.openPlans() },
                {},
                { scope.launch { container.renewInvite(room, errorMessage, activeInvite) } },
                { participantId, role ->
                    scope.launch { container.setParticipantRole(room, participantId, role, errorMessage, participants) }
                },
                { participantId ->
                    scope.launch { container.removeParticipant(room, participantId, errorMessage, participants) }
                },
                { enabled -> scope.launch { container.setRoomPublic(room, enabled, errorMessage, isPublic) } },
                { newTitle, newMaxParticipants, newTimeLimit ->
                    scope.launch {
                        container.updateRoomSettings(
                            room, newTitle, newMaxParticipants, newTimeLimit, errorMessage,
                            maxParticipants, timeLimitMinutes, title,
                        )
                    }
                },
                {
                    scope.launch {
                        container.deleteRoom(room, errorMessage, activeInvite, selectedRoom, lobby)
                    }
                },
                {
                    scope.launch {
                        container.exportRecording(roomContext, room, errorMessage, lastRecordingId, export)
                    }
                },
                { export.value = null },
                { errorMessage.value = null },
                { value -> scope.launch { container.updateSummaryTitle(room, value, errorMessage, summary) } },
                { scope.launch { container.regenerateSummary(room, errorMessage, summary) } },
                { value -> scope.launch { container.deleteSummaryPage(room, value, errorMessage, summary) } },
                { requestQrSave(qrUrl, qrLauncher) },
            )
        } else {
            // Local notes are merged in only for display; the lobby state itself keeps no notes,
            // and groups without a note get null.
            val lobbyUi = lobby.value.copy(
                groups = lobby.value.groups.map { group ->
                    group.copy(localNote = localNotes[group.id])
                },
            )
            MeetingLobbyScreen(
                lobbyUi,
                onBack,
                { name, maxParticipants, timeLimitMinutes ->
                    scope.launch {
                        container.createRoom(name, maxParticipants, timeLimitMinutes, lobby, activeInvite, selectedRoom)
                    }
                },
                { code -> scope.launch { container.joinRoom(code, lobby, activeInvite, selectedRoom) } },
                { info ->
                    activeInvite.value = null
                    selectedRoom.value = info
                },
                restricted,
                { openPurchasePage(context) },
                { group -> noteGroup.value = group },
                { id -> scope.launch { container.deleteMeetingGroup(id) } },
            )
        }
        // Drawn after either branch, so the note dialog can appear over the lobby or the room
        // screen.
        noteGroup.value?.let { group ->
            MeetingNoteDialog(
                localNotes[group.id],
                { text ->
                    scope.launch {
                        // The dialog closes only after the save returns, so the text stays on
                        // screen while the write is pending.
                        container.database.value.saveMeetingNote(group.id, text)
                        noteGroup.value = null
                    }
                },
                { noteGroup.value = null },
            )
        }
    }
}
