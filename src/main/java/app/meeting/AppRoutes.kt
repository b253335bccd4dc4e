/*
 * Builds the app's Compose screens and navigation around one shared AppContainer: each route
 * function collects the container's flows into state, hands that state to a screen composable, and
 * turns the screen's callbacks into container calls, most of them launched in a coroutine scope.
 * The AppRoutes object holds the tab list and public wrappers, and TranslateNavHost ties the
 * routes together, choosing a bottom bar or a navigation rail by window width and dropping the
 * glossary tab while its feature flag is off. Two helpers at the end read the hinge-angle sensor
 * and the window's separating fold. Together they decide whether the live screen gets its traced
 * layout and whether a hinge band is drawn. Route state is kept with remember, often keyed on an
 * id or a counter, so changing the key resets that state or re-runs the matching LaunchedEffect.
 */
package app.meeting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import app.billing.AccountScreen
import app.billing.AccountState
import app.glossary.ui.AssistantScreen
import app.glossary.ui.ImportRow
import app.glossary.ui.Notice
import app.glossary.ui.importRows
import app.auth.LoggedOut
import app.auth.ui.AuthScreen
import app.auth.ui.AuthSessionExpiredNotice
import app.auth.LoggedIn
import app.auth.ui.AuthPresenter
import app.billing.AddonParams
import app.billing.AddonScreen
import app.billing.LoadingState
import app.billing.OrderDetailScreen
import app.billing.OrderItem
import app.billing.OrdersScreen
import app.billing.OrdersUiState
import app.billing.PayProviders
import app.billing.PayQuote
import app.billing.PaymentMethod
import app.billing.PaymentState
import app.billing.PlanStatus
import app.billing.PurchaseScreen
import app.billing.Ready
import app.billing.ShopScreen
import app.billing.ShopState
import app.history.ExportFormat
import app.history.HistoryScreen
import app.history.HistorySummaryUi
import app.history.toUi
import app.playback.PlaybackOwner
import app.recording.RecordingEntry
import androidx.compose.runtime.DisposableEffectResult
import app.live.ui.LiveScreen
import app.live.ui.SceneManagerDialog
import app.live.ui.SceneUi
import app.meeting.remote.RemoteMeeting
import app.meeting.ui.MeetingGroup
import app.meeting.ui.MeetingLobbyScreen
import app.meeting.ui.MeetingLobbyUi
import app.meeting.ui.MeetingNoteDialog
import app.meeting.ui.MeetingRoomScreen
import app.meeting.ui.MeetingSummary
import app.meeting.ui.BillingState
import app.meeting.ui.MeetingLine
import app.meeting.ui.MeetingMember
import app.recording.ExportStats
import app.session.AuthState
import app.settings.RecordingSettingsUi
import app.settings.SettingsScreen
import app.settings.HelpScreen
import app.settings.Settings
import app.feedback.FeedbackScreen
import app.update.AppEnvironment
import app.settings.SettingsState
import app.settings.UpdateSettingsUi
import app.ui.Dimens
import app.ui.LangPickerSpacing
import app.ui.RailPadding
import app.ui.ThemeAccessors
import app.ui.StatusMessage
import app.ui.UiDimens
import app.ui.AppTheme
import dialog.DialogRequest
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import live.LiveStatus
import live.ParticipantItem
import live.SceneOption
import scene.FullScene
import scene.TruncatedScene
import app.ui.Radii
import app.ui.rememberMotionSpecs

/**
 * Groups the tab list and the route composables. Its public members are thin wrappers that forward
 * to the private top-level functions further down, so code outside this file reaches the settings,
 * shop, bars and nav host only through this object.
 */
object AppRoutes {
    /**
     * Four tabs in display order. Each route string must match a destination registered in
     * TranslateNavHost, because the bars compare it with the current destination to mark the
     * selected tab and pass it to navigation on tap. The nav host filters out the "glossary" entry
     * while the aiAssistant flag is off.
     */
    @JvmField
    val tabs = listOf(
        TabItem("live", "翻译", a.a_2.J()),
        TabItem("history", "历史", B5.n_2.v()),
        TabItem("glossary", "AI 助手", c6.k_2.A()),
        TabItem("account", "账号", C5.m_2.u()),
    )

    @Composable
    fun Settings(
        container: AppContainer,
        scope: CoroutineScope,
        onLogout: () -> Unit,
        onEditProfile: () -> Unit,
        onOpenUpdates: () -> Unit,
    ) {
        // The arguments are renamed on the way through: onEditProfile becomes SettingsRoute's
        // onBack and onOpenUpdates becomes onOpenLegal. onFeedback keeps its empty default, so the
        // feedback action does nothing when settings is opened through this wrapper.
        SettingsRoute(container, scope, onBack = onEditProfile, onOpenLegal = onOpenUpdates, onLogout = onLogout)
    }

    // Signed-out users get the sign-in flow in place of the account screen.
    @Composable
    internal fun AccountRoute(
        container: AppContainer,
        onLogout: () -> Unit,
        onEditProfile: () -> Unit,
        onOpenUpdates: () -> Unit = {},
        onAuthClose: () -> Unit = {},
        onMeetings: () -> Unit = {},
    ) {
        // The safe cast gives null for every auth state that is not LoggedIn, so all such states
        // fall through to AuthRoute below, not only an explicit sign-out.
        val loggedIn = container.session.authState.collectAsState().value as? LoggedIn
        if (loggedIn == null) {
            // Because of the early return, none of the quota or profile state below is collected
            // while signed out. onAuthClose doubles as the sign-in screen's close action, and the
            // nav host passes navigation to settings for it.
            AuthRoute(container, onAuthClose)
            return
        }
        val quotaState = container.session.quota.collectAsState()
        // Turns true once the account check has finished.
        val profileChecked = container.session._accountChecked.collectAsState()
        // Keyed on Unit, so the quota is refreshed once each time this route enters composition
        // rather than on every recomposition. The collected quota state updates the screen when
        // the refresh lands.
        LaunchedEffect(Unit) {
            container.session.refreshQuota()
        }
        // Only an exact zero counts as exhausted. A remaining quota of 0 shows QUOTA_EXHAUSTED,
        // while 1 or any negative number shows SIGNED_IN.
        val status = if (quotaState.value.remaining == 0L) {
            AccountState.QUOTA_EXHAUSTED
        } else {
            AccountState.SIGNED_IN
        }
        val account = loggedIn.account
        // The session's email takes precedence. The account's email is used only when the session
        // has none, and when both are null the screen gets a null name.
        val email = loggedIn.email ?: account?.email
        val isPaid = account?.premium == true
        val membershipUntil = account?.membershipUntil
        val remaining = quotaState.value.remaining
        val nextResetAt = quotaState.value.nextResetAt
        // A null or blank reset time gives no note, and so does a string that Instant.parse
        // rejects, because runCatching turns the parse failure into null. A valid instant is moved
        // into the device's time zone before the month and day are taken, so a reset just after
        // midnight UTC can show a different day depending on the zone.
        val resetText = if (!nextResetAt.isNullOrBlank()) {
            runCatching { Instant.parse(nextResetAt) }.getOrNull()?.let { instant ->
                val date = instant
                    .atZone(ZoneId.systemDefault())
                    .toLocalDate()
                "下次重置：${date.monthValue} 月 ${date.dayOfMonth} 日"
            }
        } else {
            null
        }
        val hasPlanLabel = !quotaState.value.planLabel.isNullOrBlank()
        // The no-account case is split in two. With an account, loading is false. With no account
        // before the check finishes, loading is true. With no account after the check,
        // profileMissing is true and loading is false, so the screen stops waiting for a profile
        // that is not coming.
        val profileMissing = account == null && profileChecked.value
        // onOpenSettings receives onAuthClose and onOpenShop receives onOpenUpdates. The nav host
        // passes navigation to settings and to the shop for those two, so the parameter names here
        // do not describe where the buttons lead.
        AccountScreen(
            name = email,
            isVip = isPaid,
            footnote = membershipUntil,
            remainingQuota = remaining,
            header = { AccountStatesContent(status, container).invoke(currentComposer, 0) },
            note = resetText,
            onOpenSettings = onAuthClose,
            onOpenShop = onOpenUpdates,
            hasNote = hasPlanLabel,
            loading = account == null && !profileMissing,
            onMeetings = onMeetings,
        )
    }

    /**
     * The assistant tab shows the glossary terms and the default context. It writes term, context,
     * preset and import changes back through the container and reports every outcome through one
     * shared notice state.
     */
    @Composable
    internal fun AssistantRoute(container: AppContainer, onNavigate: (String) -> Unit) {
        val scope = rememberCoroutineScope()
        // Until the flows emit, the screen sees no terms.
        val termsState = remember(container) { container.glossary().entries.observe() }.collectAsState(initial = emptyList())
        val authState = container.session.authState.collectAsState()
        val liveState = container.progressRepo.uiStateFlow.collectAsState()
        val notice = remember { mutableStateOf<Notice?>(null) }
        // Editing is enabled only while signed in, and the context field is capped at 2000
        // characters. The auto-summarize switch and the context count come from the live progress
        // state, not from the glossary.
        AssistantScreen(
            terms = termsState.value,
            defaultContext = container.session.defaultContext() ?: "",
            maxLength = 2000,
            autoSummarize = liveState.value.autoSummarizeTerms,
            contextCount = liveState.value.autoTerms.size,
            enabled = authState.value.isSignedIn,
            onSaveTerm = TermTranslationLauncher(scope, container) { notice.value = Notice.success(it) },
            onDeleteTerm = { word ->
                scope.launch { container.glossary().entries.delete(word) }
            },
            onSaveContext = { text ->
                scope.launch { ContextStatusUpdate(container, text, notice) }
            },
            onAutoSummarizeChange = { enabled ->
                container.progressRepo.setAutoSummarize(enabled)
            },
            status = notice.value,
            onStatusChange = { notice.value = it },
            // A preset is a scene holding the default context and every term.
            onSavePreset = { name ->
                scope.launch {
                    // The preset captures the terms as they stand in termsState at the moment of
                    // the tap. The arguments follow saveScene's order as the scene dialog uses it
                    // (id, name, context, terms, aiEnrich), so this call passes a null id and
                    // aiEnrich false.
                    val saved = container.saveScene(
                        null,
                        name,
                        container.session.defaultContext() ?: "",
                        termsState.value.map { it.term },
                        false,
                    )
                    // saveScene's Boolean result picks the notice: true shows a success notice,
                    // and false shows a failure notice built with false as its second argument.
                    notice.value = if (saved) Notice.success("已保存") else Notice("保存失败", false)
                }
            },
            // The rows are parsed here; the notice of skipped lines follows the import's own.
            onImport = { text ->
                val error = mutableStateOf<String?>(null)
                var rows = emptyList<ImportRow>()
                var skipped: Notice? = null
                importRows(mutableStateOf(text), { rows = it }, { skipped = it }, error, mutableStateOf(true))
                notice.value = error.value?.let { Notice(it, false) }
                if (rows.isNotEmpty()) {
                    // importRows runs synchronously inside the click handler with throwaway state
                    // holders. Its callbacks have filled rows and skipped before this point, and
                    // the notice has already been set to the parse error or cleared to null. When
                    // no rows parsed, no job starts, so a skipped-lines notice is never shown and
                    // the error (or null) stays.
                    scope.launch {
                        importEntriesJob(rows, container, null, notice)
                        // When nothing was skipped, skipped stays null and the job's own notice is
                        // left in place.
                        skipped?.let { notice.value = it }
                    }
                }
            },
            exportTerms = { TermsCsvProvider(termsState, 0).invoke() as String },
        )
    }

    /**
     * Sign-in screen driven by a presenter that the container provides. The presenter's state
     * feeds AuthScreen, and every user intent goes back to the presenter's onEvent.
     */
    @Composable
    internal fun AuthRoute(container: AppContainer, onClose: () -> Unit = {}) {
        // remember(container) keeps one presenter, and with it the form state, across
        // recompositions. A different container creates a new presenter.
        val presenter = remember(container) { container.authPresenter() }
        val uiState = presenter.state.collectAsState()
        val authState = container.session.authState.collectAsState()
        Column {
            // Only a LoggedOut state that carries an error shows the expired-session notice above
            // the form. LoggedIn, LoggedOut without an error, and any other state show the form
            // alone.
            val authError = (authState.value as? LoggedOut)?.error
            if (authError != null) {
                AuthSessionExpiredNotice(authError.message)
            }
            AuthScreen(
                state = uiState.value,
                onIntent = presenter::onEvent,
                onBack = onClose,
            )
        }
    }

    @Composable
    fun Shop(container: AppContainer, onBack: () -> Unit, origin: String) {
        // origin becomes ShopRoute's backLabel, which is the text on the shop's back buttons and
        // replaces the default label.
        ShopRoute(container, onBack, origin)
    }

    @Composable
    fun SelectionChip(selected: Boolean, content: @Composable () -> Unit) {
        TabSelectionChip(selected, content)
    }

    @Composable
    @JvmStatic
    fun BottomBar(route: String, entries: List<TabItem>, onSelect: (String) -> Unit) {
        // @JvmStatic also exposes this wrapper to Java callers as a static method.
        TranslateBottomBar(route, entries, onSelect)
    }

    @Composable
    @JvmStatic
    fun Host(container: AppContainer) {
        // Starts the nav host at the "live" destination, so the translation screen is the first
        // one shown.
        TranslateNavHost(container, "live")
    }

    @Composable
    fun NavigationRail(route: String, entries: List<TabItem>, onSelect: (String) -> Unit) {
        TranslateNavigationRail(route, entries, onSelect)
    }

    /**
     * Copies each field of the session into a RemoteMeeting one to one, by the same names. A field
     * added to either type is not carried over unless it is listed here.
     */
    fun toModel(session: MeetingSession): RemoteMeeting =
        RemoteMeeting(
            sessionId = session.sessionId,
            groupId = session.groupId,
            title = session.title,
            myRole = session.myRole,
            startedAtMs = session.startedAtMs,
            endedAtMs = session.endedAtMs,
            lineCount = session.lineCount,
            sourceLang = session.sourceLang,
            targetLang = session.targetLang,
            scene = session.scene,
            draftEnabled = session.draftEnabled,
            maskEnabled = session.maskEnabled,
            asrModel = session.asrModel,
            mtModel = session.mtModel,
            stopReason = session.stopReason,
        )

    @Composable
    internal fun HingeBand(width: Dp = Dimens.hingeWidth) {
        // A full-height vertical strip in the theme's hinge color. The nav host passes the
        // measured fold width, and the default width applies only when the caller gives none.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(width)
                .background(AppTheme.colors.hinge, RectangleShape),
        )
    }

    /**
     * The history tab lists stored sessions with local notes merged into their titles, syncs
     * meeting records from the server, and loads a selected session's lines. It also drives
     * export, summary, recording playback, deletion and note editing for the open session. Several
     * effects are keyed on selectedId, so choosing another session resets the summary, the export
     * and the recording.
     */
    @Composable
    internal fun HistoryRoute(
        container: AppContainer,
        onBack: () -> Unit = {}
    ) {
        val scope = rememberCoroutineScope()
        val store = container.historyStore
        // Remembered per container, so recomposition does not subscribe to the session list again.
        val recordsFlow = remember(container) { store.observeSessions() }
        // The initial value is null rather than an empty list, so "nothing emitted yet" and "no
        // sessions at all" stay distinct. records flattens both cases to an empty list for
        // display.
        val recordsState = recordsFlow.collectAsState(initial = null)
        val records = recordsState.value ?: emptyList()
        // Nothing has been emitted yet while the state still holds its initial null.
        val showLoading = recordsState.value == null
        // Null means the list is showing, and a session id means that session's detail is open.
        // The initial state, the back action and deleting the open session all leave it null.
        val selectedId = remember { mutableStateOf<String?>(null) }
        val notesFlow = remember(container) { container.noteRepository.value.observeMeetingNotes() }
        val meetingNotes = notesFlow.collectAsState(initial = emptyMap())

        val isSyncing = remember { mutableStateOf(false) }
        val syncError = remember { mutableStateOf<String?>(null) }
        // Each change of this counter re-runs the sync effect. It starts at 0, so the sync runs
        // once on entry. The retry button and deletes increment it, and each new value cancels a
        // sync still running and starts another.
        val syncRequest = remember { mutableIntStateOf(0) }
        // The record whose note dialog is open, or null while the dialog is closed.
        val noteRecord = remember { mutableStateOf<ChatSession?>(null) }
        // Holds the record being deleted. It is handed to SessionDeleter as a state holder,
        // together with the sync counter.
        val pendingDelete = remember { mutableStateOf<ChatSession?>(null) }

        // Merge the user's local meeting note over the meeting's title.
        val notesMap = meetingNotes.value
        // Recomputed only when the record list or the notes map changes. For example, a record
        // titled "Weekly" with the local note "Budget" is shown as "Budget", and a record with no
        // entry in the map keeps "Weekly". An empty map returns the original list itself.
        val recordsWithNotes = remember(records, notesMap) {
            if (notesMap.isEmpty()) {
                records
            } else {
                records.map { rec ->
                    val localNote = notesMap[rec.id]
                    // A blank local note, or one equal to the title, leaves the record instance as
                    // it is, so no copy is made.
                    if (!localNote.isNullOrBlank() && localNote != rec.title) {
                        rec.copy(title = localNote)
                    } else rec
                }
            }
        }

        // The server's meeting records are pulled in when the tab opens and again on each retry.
        LaunchedEffect(syncRequest.intValue) {
            // The sync writes its progress into isSyncing and its failure text into syncError.
            // These drive the list's refresh indicator and its error message.
            SyncMeetingRecords(container, isSyncing, syncError).run()
        }

        val context = LocalContext.current
        // Keyed on the selected id, so picking a session switches to that session's line flow.
        // With nothing selected, a fresh empty MutableStateFlow stands in, so lines reads as an
        // empty list.
        val linesFlow = remember(selectedId.value) {
            selectedId.value?.let { store.observeLines(it) } ?: MutableStateFlow(emptyList())
        }
        val lines = linesFlow.collectAsState(initial = emptyList())
        val detailLoading = remember { mutableStateOf(false) }
        val detailError = remember { mutableStateOf<String?>(null) }
        // The detail retry button increments this counter so the loader effect runs again even
        // when the selection and the lines have not changed.
        val detailRequest = remember { mutableIntStateOf(0) }
        // A meeting's lines are read from the server the first time it is opened with none stored.
        LaunchedEffect(selectedId.value, detailRequest.intValue, lines.value) {
            // lines.value is one of the keys, so the loader runs again each time the stored lines
            // change, as well as on a new selection or a retry.
            TranslationLoader(selectedId, records, lines, container, detailLoading, detailError).run()
        }

        val message = remember { mutableStateOf<StatusMessage?>(null) }
        val lastExport = remember { mutableStateOf<LastExport?>(null) }
        val exportCount = remember { mutableIntStateOf(0) }
        val summaryUi = remember { mutableStateOf(HistorySummaryUi()) }
        // Looked up in the merged list, so the open detail shows the local note as its title.
        val selected = recordsWithNotes.firstOrNull { it.id == selectedId.value }
        // Guests of a meeting this user doesn't host can't generate or edit its summary.
        val isGuestShared = selected != null && selected.meetingCode != null && !selected.hostedMeeting
        // Remembered per container. It receives the selectedId state holder itself, not its
        // current value, so it reads whichever id is open at the moment a summary is saved.
        val saveSummary = remember(container) { SummaryCallback(scope, selectedId, summaryUi, container) }

        // Opening another session starts from its summary prompt, without the last export.
        LaunchedEffect(selectedId.value) {
            // isGuestShared was computed in this same composition from the new selection. A hosted
            // or local session therefore starts with generation allowed, and a guest's shared
            // session starts without it.
            summaryUi.value = HistorySummaryUi(canGenerate = !isGuestShared)
            lastExport.value = null
        }

        // A shown message clears itself after a short while.
        LaunchedEffect(message.value) {
            if (message.value != null) {
                // Because the effect is keyed on the message, each new message gets a full three
                // seconds, and a different message cancels the old wait. Setting a message equal
                // to the current one does not restart the timer.
                delay(3_000)
                message.value = null
            }
        }

        // The open session's recording, found among the recordings kept here, plays in its detail.
        val playback = remember(container) { PlaybackOwner(context, scope, container.logger) }
        // The handler built with mode 0 is invoked with the effect scope, and its result is
        // returned as the effect's dispose result. The same class built with mode 1 handles seeks
        // further down. The effect is keyed on playback, which is remembered per container.
        DisposableEffect(playback) { PlayerSeekHandler(playback.holder, 0)(this) as DisposableEffectResult }
        val recording = remember { mutableStateOf<RecordingEntry?>(null) }
        // Runs on every selection change with the records as they are at that moment, filling
        // recording or setting a message.
        LaunchedEffect(selectedId.value) { AudioSessionLoader(records, container, playback, selectedId, message, recording).invoke() }
        // Player state from the playback holder. The screen gets it merged with the found
        // recording through toUi.
        val played = playback.holder.state.collectAsState()

        // Saving the export to a place the user picks writes its text to the returned document.
        val saveLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            UiEventHandler(container, lastExport, message, exportCount),
        )

        // Null until the settings store emits, and the font size below then falls back to the
        // default size.
        val settings = container.settingsStore.settings.collectAsState(initial = null)
        // Stored sizes are clamped to the range 18 to 56, so 12 shows as 18 and 70 as 56.
        val fontSize = settings.value?.fontSize?.coerceIn(18f, 56f) ?: Dimens.defaultFontSize.value

        // textScale is the clamped size divided by the default size, so the default gives 1.0 and
        // twice the default gives 2.0. Export passes "md" for MARKDOWN and "csv" for every other
        // format.
        HistoryScreen(
            sessions = recordsWithNotes,
            selected = selected,
            lines = lines.value,
            textScale = fontSize / Dimens.defaultFontSize.value,
            onSelect = { session ->
                selectedId.value = session.id
                message.value = null
            },
            onBack = {
                selectedId.value = null
                message.value = null
            },
            onExport = { session, format ->
                val fileFormat = if (format == ExportFormat.MARKDOWN) "md" else "csv"
                scope.launch(block = ExportSessionTranscript(container, session.id, fileFormat, records, message, lastExport, exportCount))
            },
            onDelete = { session ->
                pendingDelete.value = session
                scope.launch {
                    // Deleting also bumps the sync counter, so the list is read from the server again.
                    SessionDeleter(container, records, pendingDelete, syncRequest)(session.id)
                    // Runs after the delete call returns, so the detail stays open until then. The
                    // view goes back to the list only when the deleted session is the open one.
                    if (selectedId.value == session.id) selectedId.value = null
                }
            },
            notice = message.value,
            recordingState = played.value.toUi(recording.value),
            onToggleRecording = playback::toggle,
            onSeekRecording = { PlayerSeekHandler(playback.holder, 1)(it) },
            onSkipRecording = playback::skip,
            exportResult = lastExport.value,
            onShareExport = ShareExportAction(message, container, lastExport, 0),
            onSaveExport = ShareExportAction(null, saveLauncher, lastExport, 1),
            onDismissExport = { lastExport.value = null },
            summary = summaryUi.value,
            onGenerateSummary = {
                val id = selectedId.value
                if (id != null) {
                    // The loading flag is set and any earlier error cleared before the coroutine
                    // starts, so the screen shows progress at once. A tap with nothing selected
                    // does nothing.
                    summaryUi.value = summaryUi.value.copy(loading = true, error = null)
                    // The id is read at tap time and passed to the job, so the job works on the
                    // session that was open when the user tapped.
                    scope.launch { GenerateSummaryJob(container, id, summaryUi).run() }
                }
            },
            // Sharing copies the summary's read-only link; copying writes it out as Markdown for the
            // export sheet.
            onShareSummary = {
                val id = selectedId.value
                if (id != null) scope.launch { CopySessionSummaryAction(container, id, context, summaryUi)() }
            },
            onCopySummary = FormActions(1, container, selectedId, summaryUi, message, lastExport, exportCount),
            onSaveSummary = { title, oneLine, points ->
                saveSummary(title, oneLine, points.lines().map { it.trim() }.filter { it.isNotEmpty() })
            },
            listLoading = showLoading,
            listRefreshing = isSyncing.value,
            listError = syncError.value,
            onRetryList = { syncRequest.intValue++ },
            detailLoading = detailLoading.value && lines.value.isEmpty(),
            detailError = detailError.value,
            onRetryDetail = { detailRequest.intValue++ },
            onShare = { session -> scope.launch { CopySessionSummaryAction(container, session.id, context, summaryUi)() } },
            onEditNote = { noteRecord.value = it },
        )

        // The meeting note dialog is shown for the record whose note is being edited.
        val noteId = noteRecord.value?.id
        // The dialog is composed only while noteRecord is set. Its initial text is the stored note
        // for that record, or null when there is none.
        if (noteId != null) {
            // Saving launches the write and closes the dialog at once, without waiting for the
            // write. Dismissing closes it without saving.
            MeetingNoteDialog(
                initialNote = meetingNotes.value[noteId],
                onSave = { text ->
                    scope.launch { container.noteRepository.value.saveNote(noteId, text) }
                    noteRecord.value = null
                },
                onDismiss = { noteRecord.value = null },
            )
        }
    }


    /**
     * The live translation screen attaches the progress session with the current layout flags and
     * wires the session's stop, pause and message callbacks and its audio binding. It mirrors
     * quota and scene selection into the session and shows the live screen under an optional
     * item-limit warning. When traceLayout is off, scene, participant and term features are passed
     * as empty lists, empty strings, no-op callbacks or null.
     */
    @Composable
    internal fun LiveRoute(
        container: AppContainer,
        followLatest: Boolean,
        traceLayout: Boolean,
        onStart: () -> Unit,
        onMessage: (String) -> Unit,
        onStop: () -> Unit,
        onPause: () -> Unit,
        showClose: Boolean = false,
        onClose: () -> Unit = {},
    ) {
        val session = container.progressRepo
        // Keyed on both flags: a change to followLatest or traceLayout detaches the session and
        // attaches it again with the new values. Leaving the route detaches it.
        DisposableEffect(session, followLatest, traceLayout) {
            session.attach(followLatest, traceLayout)
            onDispose { session.detach() }
        }
        // Local copy of the live status that starts at Idle. The collector below feeds it from
        // container.liveStatus, and the live toggle replaces it with toggleLive's result.
        val liveState = remember { mutableStateOf<LiveStatus>(LiveStatus.Idle) }
        val scope = rememberCoroutineScope()
        LaunchedEffect(Unit) {
            // collect suspends for as long as the flow keeps emitting, so onAccountChanged has to
            // run before it. Anything placed after collect in this block would not run while the
            // flow is active.
            container.onAccountChanged()
            container.liveStatus.collect { liveState.value = it }
        }
        // A separate effect, so refreshing the scene list does not wait behind the collector
        // above.
        LaunchedEffect(Unit) { container.refreshSceneList() }
        // These callbacks are keyed only on session, so the lambdas from the first composition
        // with this session stay registered. Clearing them to null on dispose stops the session
        // from calling into a route that has left. The session calls them from its own threads too;
        // they navigate, which only the main thread may do.
        DisposableEffect(session) {
            session.setOnStop { scope.launch { onStop() } }
            onDispose { session.setOnStop(null) }
        }
        DisposableEffect(session) {
            session.setOnPause { scope.launch { onPause() } }
            onDispose { session.setOnPause(null) }
        }
        val context = LocalContext.current
        DisposableEffect(session, context) {
            // bindAudio and unbindAudio are paired on session and context. A new context unbinds
            // the old one before binding the new one.
            session.bindAudio(context)
            onDispose { session.unbindAudio(context) }
        }
        DisposableEffect(session) {
            // Unlike stop and pause, onMessage is registered as it is, without a launch around it.
            // The nav host's handler writes the title state.
            session.setOnMessage(onMessage)
            onDispose { session.setOnMessage(null) }
        }
        val quota by container.getSettingsRepo().quotaState.collectAsState()
        // Each change of remainingMs goes to setQuotaExhausted, and the next effect sends each
        // change of purchaseUrl to showWarning. Both also run once on entry with the current
        // values.
        LaunchedEffect(quota.remainingMs) { session.setQuotaExhausted(quota.remainingMs) }
        LaunchedEffect(quota.purchaseUrl) { session.showWarning(quota.purchaseUrl) }
        // Null until the flow emits, which keeps startSession from running below.
        val selectedSceneId by container.selectedSceneId.collectAsState(null)
        val participants by container.participants.collectAsState()
        // The scene list is re-read whenever the participant list changes.
        val scenes = remember(participants) { container.sceneItems }
        // Reloads the container's items each time traceLayout flips.
        LaunchedEffect(traceLayout) { container.loadItems(traceLayout) }
        val terms by remember(container) { container.glossary().entries.observe() }.collectAsState(emptyList())
        // While tracing is off the list is empty, so no terms reach the session.
        val activeTerms = remember(terms, traceLayout) {
            if (traceLayout) terms.map { it.term } else emptyList()
        }
        // Null until the limit flow emits. Null, like zero or any negative limit, means no
        // truncation below.
        val itemLimit by container.itemLimit.collectAsState(null)
        val sessionState by session.state.collectAsState()
        val ready = remember { mutableStateOf(false) }
        // awaitReady suspends until the session reports ready. Setting ready afterwards
        // re-triggers the session-start effect, which has ready.value among its keys.
        LaunchedEffect(Unit) {
            session.awaitReady()
            ready.value = true
        }
        // Any change of scene, readiness, traceLayout or term list runs startSession again with
        // the current scene and terms. For example, adding a term while a scene is selected starts
        // the session again with the longer list. Nothing starts while tracing is off, before the
        // session is ready, or with no scene selected.
        LaunchedEffect(selectedSceneId, ready.value, traceLayout, activeTerms) {
            val sceneId = selectedSceneId
            if (traceLayout && ready.value && sceneId != null) {
                session.startSession(sceneId, activeTerms)
            }
        }
        // Keyed on the active index and traceLayout only. ready is read when the effect runs but
        // not watched, so becoming ready on its own does not report the index.
        LaunchedEffect(sessionState.activeIndex, traceLayout) {
            if (traceLayout && ready.value) {
                container.onActiveItemChanged(selectedSceneId, sessionState.activeIndex)
            }
        }
        // Message shown when the selected scene holds more items than the current limit allows.
        val warningText = remember(selectedSceneId, itemLimit) {
            // Copied into a local val so the null check can smart-cast it.
            val sceneId = selectedSceneId
            val scene = if (sceneId != null) container.findSceneById(sceneId) else null
            if (scene != null) {
                val limit = itemLimit
                // The scene is cut only with a positive limit below its prompt count. A limit of 5
                // with 8 prompts gives TruncatedScene(scene, 5, 3) and a message. A limit of 5
                // with 5 prompts, a limit of 0, or no limit gives FullScene and no message.
                val fit = if (limit != null && limit > 0 && scene.prompts.size > limit) {
                    TruncatedScene(scene, limit, scene.prompts.size - limit)
                } else {
                    FullScene(scene)
                }
                (fit as? TruncatedScene)?.message()
            } else {
                null
            }
        }
        // Keyed on the text, so each distinct warning is logged once rather than on every
        // recomposition.
        LaunchedEffect(warningText) {
            if (warningText != null) {
                Log.w("LiveRoute", warningText)
            }
        }
        val usage by container.getUsageTracker().state.collectAsState()
        val notes = remember { mutableStateOf(emptyList<String>()) }
        val activeMeeting by container.activeMeeting.collectAsState()
        val actionScope = rememberCoroutineScope()
        // The notes are loaded once, when the route enters composition.
        LaunchedEffect(Unit) { notes.value = container.loadNotes() }
        Column(modifier = Modifier.fillMaxSize()) {
            // The warning row takes only its own height and appears only while there is a warning.
            if (warningText != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppTheme.colors.warningContainer)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Filled.Warning,
                        contentDescription = null,
                        modifier = Modifier.size(Dimens.iconSmall),
                        tint = AppTheme.colors.onWarningContainer,
                    )
                    Spacer(modifier = Modifier.size(Dimens.spacingSmall))
                    Text(
                        text = warningText,
                        style = MaterialTheme.typography.bodySmall,
                        color = AppTheme.colors.onWarningContainer,
                    )
                }
            }
            // weight(1f) gives the live screen all the height left below the warning row, or the
            // full height when there is no row.
            Box(modifier = Modifier.weight(1f)) {
                // The session is the one positional argument, and the rest are named. Term
                // additions, removals and edits, scene selection and scene saving run in
                // actionScope. The live toggle runs in scope and writes toggleLive's result back
                // into liveState.
                LiveScreen(
                    session,
                    usage = usage,
                    remainingMs = quota.remainingMs,
                    onStart = onStart,
                    showClose = showClose,
                    onClose = onClose,
                    followLatest = followLatest,
                    traceLayout = traceLayout,
                    liveStatus = liveState.value,
                    notes = notes.value,
                    startedAt = activeMeeting?.startedAt,
                    scenes = if (traceLayout) {
                        // Only id, name and description of each scene reach the live screen.
                        scenes.map { SceneOption(it.id, it.name, it.description) }
                    } else {
                        emptyList()
                    },
                    selectedSceneId = selectedSceneId,
                    participants = if (traceLayout) {
                        participants.map { ParticipantItem(it.id, it.name, it.role, it.joinedAt, it.muted) }
                    } else {
                        emptyList()
                    },
                    accountName = if (traceLayout) container.getSettingsRepo().getAccountName() ?: "" else "",
                    activeTerms = if (traceLayout) activeTerms else emptyList(),
                    highlightedTerms = if (traceLayout) activeTerms else emptyList(),
                    onAddTerm = if (traceLayout) {
                        { sceneId, text, enabled -> actionScope.launch { container.addTerm(sceneId, text, enabled) } }
                    } else {
                        { _, _, _ -> }
                    },
                    onRemoveTerm = if (traceLayout) {
                        { term -> actionScope.launch { container.removeTerm(term) } }
                    } else {
                        { _ -> }
                    },
                    onEditTerm = if (traceLayout) {
                        { sceneId, text, enabled -> actionScope.launch { container.editTerm(sceneId, text, enabled) } }
                    } else {
                        null
                    },
                    onToggleLive = { scope.launch { liveState.value = container.toggleLive(liveState.value) } },
                    onSelectScene = { sceneId -> actionScope.launch { container.selectScene(sceneId) } },
                    onSelectParticipant = { participant -> container.selectParticipant(participant) },
                    sceneManager = if (traceLayout) {
                        { onDismiss ->
                            // New scenes start from the default context and the glossary's terms.
                            val sceneList by container.scenes.collectAsState()
                            // The same activeTerms list fills two argument positions. Scene rows
                            // carry id, name, context, terms and the aiEnrich flag. Deleting casts
                            // the given item back to SceneUi to get its id.
                            SceneManagerDialog(
                                sceneList.map { SceneUi(it.id, it.name, it.context, it.terms, it.aiEnrich) },
                                selectedSceneId,
                                container.session.defaultContext().orEmpty(),
                                activeTerms,
                                activeTerms,
                                onDismiss = onDismiss,
                                onSave = { id, name, context, terms, aiEnrich -> actionScope.launch { container.saveScene(id, name, context, terms, aiEnrich) } },
                                onDelete = { scene -> actionScope.launch { container.deleteScene((scene as SceneUi).id) } },
                                // A null id clears the selection: selecting the selected scene again does that.
                                onSelect = { id -> (id as String? ?: selectedSceneId)?.let { container.selectScene(it) } },
                            )
                        }
                    } else {
                        null
                    },
                )
            }
        }
    }


    private val meetingTabs = listOf("首頁", "會議", "設定")

    /**
     * Meetings: shows the lobby of groups, or the room screen once a group is selected. Room state
     * is created per room id and kept current by a background loader, while lobby actions create,
     * join, open, delete or annotate groups.
     */
    @Composable internal fun MeetingRoute(container: AppContainer, onBack: () -> Unit) {
        val scope = rememberCoroutineScope()
        // The lobby starts with its first flag true and an empty group list until refreshLobby
        // fills it.
        val lobby = remember { mutableStateOf(MeetingLobbyUi(true, false, emptyList(), null)) }
        val selectedRoom = remember { mutableStateOf<GroupInfo?>(null) }
        // The current invite code. Null hides the join link and the QR address, and opening a
        // group from the list clears it.
        val activeInvite = remember { mutableStateOf<String?>(null) }
        val noteGroup = remember { mutableStateOf<MeetingGroup?>(null) }
        val context = LocalContext.current
        val loggedIn = container.settingsRepo.state.collectAsState().value as? LoggedIn
        // Restricted only when signed in with isRestricted true. Signed-out and other states count
        // as unrestricted.
        val restricted = loggedIn?.isRestricted == true
        val localNotesFlow = remember(container) {
            container.meetingNoteRepo.observeMeetingNotes()
        }
        val localNotes by localNotesFlow.collectAsState(emptyMap())
        // The lobby is loaded once on entry, and again after each leave, delete or dissolve.
        LaunchedEffect(Unit) {
            refreshLobby(container, lobby)
        }
        val room = selectedRoom.value
        if (room != null) {
            // trimEnd removes every trailing slash, so a base ending in "/" or "//" still gives
            // one slash before "j". For example "base/" with code CODE gives "base/j/CODE" and
            // "base/j/CODE/qr.png".
            val baseUrl = container.baseUrl.trimEnd('/')
            val joinUrl = activeInvite.value?.let { baseUrl + "/j/" + it }
            val qrUrl = activeInvite.value?.let { baseUrl + "/j/" + it + "/qr.png" }
            val remainingMillis = container.settingsRepo.quota.collectAsState().value.remainingMs
            // Each room state is remembered with room.id as key, so entering a different room
            // starts from fresh values seeded from its GroupInfo instead of the previous room's.
            val members = remember(room.id) { mutableStateOf(emptyList<MeetingMember>()) }
            val billing = remember(room.id) { mutableStateOf<BillingState?>(billingStateOf(room)) }
            val locked = remember(room.id) { mutableStateOf<Boolean?>(room.locked) }
            val people = remember(room.id) { mutableStateOf<Int?>(room.participantCount) }
            val maxParticipants = remember(room.id) { mutableStateOf<Int?>(room.maxParticipants) }
            val speakerLimit = remember(room.id) { mutableStateOf<Int?>(room.speakerLimit) }
            val lines = remember(room.id) { mutableStateOf(emptyList<MeetingLine>()) }
            val isLive = remember(room.id) { mutableStateOf(false) }
            val speakers = remember(room.id) { mutableStateOf(0) }
            val title = remember(room.id) { mutableStateOf(room.title) }
            val errorMessage = remember(room.id) { mutableStateOf<String?>(null) }
            val statusMessage = remember(room.id) { mutableStateOf<String?>(null) }
            val summary = remember(room.id) { mutableStateOf<MeetingSummary?>(null) }
            val summarySession = remember(room.id) { mutableStateOf<String?>(null) }
            // The retry action bumps this counter to restart the room loader.
            val attempt = remember(room.id) { mutableIntStateOf(0) }
            val roomContext = LocalContext.current
            // The picker returns null when the user cancels, and nothing is saved then. A QR image
            // is saved only while an invite exists, because qrUrl is null without one.
            val qrLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("image/png")) { uri ->
                if (uri != null && qrUrl != null) scope.launch { QrCodeSaver(container, roomContext, qrUrl, uri)() }
            }
            // A grant starts nothing: the host taps start again.
            val micLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
            // Listens to the room until it is left; a retry starts it again.
            LaunchedEffect(room.id, attempt.intValue) {
                // Keyed on room id and attempt: a retry or a different room cancels the running
                // loader and starts another, and leaving the room screen cancels it. The loader
                // runs on the IO dispatcher and writes its results into the state holders passed
                // to it.
                withContext(Dispatchers.IO) {
                    MeetingSessionLoader(
                        room, container, this, members, billing, locked, people, maxParticipants, speakerLimit,
                        lines, isLive, speakers, title, errorMessage,
                    ).loadInitialData(this)
                }
            }
            // Only the "host" role may manage the room. The value fills two argument positions of
            // the room screen.
            val canManage = room.myRole == "host"
            // Every argument is positional, so the order must match MeetingRoomScreen's parameter
            // list exactly. The 0f in the eighth position and the empty lambda are passed as fixed
            // values.
            MeetingRoomScreen(
                title.value,
                isLive.value,
                people.value ?: 0,
                speakers.value,
                maxParticipants.value ?: room.maxParticipants,
                billing.value?.billingMode ?: room.billingMode,
                lines.value,
                0f,
                remainingMillis,
                errorMessage.value != null,
                activeInvite.value,
                joinUrl,
                members.value,
                speakerLimit.value ?: room.speakerLimit,
                canManage,
                locked.value == true,
                summary.value,
                canManage,
                billing.value ?: billingStateOf(room),
                members.value.firstOrNull { it.isMe }?.userId,
                errorMessage.value,
                statusMessage.value,
                { selectedRoom.value = null },
                {
                    // The host ends the meeting by dissolving it; leaving only closes the room here.
                    if (canManage) selectedRoom.value = null else scope.launch {
                        // The leave call returns an error text or null. Null closes the room; an
                        // error stays shown with the room still open. The lobby is refreshed in
                        // both cases.
                        statusMessage.value = withContext(Dispatchers.IO) { LeaveGroupCall(container.profileRepo, room.id)() }
                        if (statusMessage.value == null) selectedRoom.value = null
                        refreshLobby(container, lobby)
                    }
                },
                RoomActionRunner(0, title, container, roomContext, room, micLauncher),
                { container.progressRepo.stop("user") },
                {},
                { scope.launch { container.refreshInviteCode(room, statusMessage, activeInvite) } },
                { member, grant -> scope.launch(block = PlanLoadCoroutine(container, room, member, grant, statusMessage, members)) },
                { member -> scope.launch(Dispatchers.IO, block = LoadMembersTask(container, room, member, statusMessage, members)) },
                { value -> scope.launch(Dispatchers.IO, block = LockGroupTask(container, room, value, statusMessage, locked)) },
                { newTitle, newSpeakers, newSeats ->
                    scope.launch {
                        // The lambda receives title, speakers and seats, but CreateSessionCall
                        // takes them as seats, speakers and title, followed by the states it
                        // updates.
                        CreateSessionCall(container, room, newSeats, newSpeakers, newTitle, statusMessage, maxParticipants, speakerLimit, title)()
                    }
                },
                { scope.launch { ClearSessionCall(container, room, statusMessage, activeInvite, selectedRoom, lobby)() } },
                { scope.launch { MeetingSummaryJob(container, room, roomContext, statusMessage, summarySession, summary).execute() } },
                { summary.value = null },
                {
                    // The error is cleared before the counter changes, so the screen drops its
                    // error view as the new load starts.
                    errorMessage.value = null
                    attempt.intValue++
                },
                { approve -> scope.launch { PayerRespondJob(container, room, approve, statusMessage, billing).execute() } },
                { scope.launch { CancelPayerRequest(container, room, statusMessage, billing).execute() } },
                { member -> scope.launch { PayerRequest(container, room, member, statusMessage, billing).execute() } },
                { qrLauncher.launch("meeting-qr.png") },
            )
        } else {
            // Local notes are laid over the groups on every composition. A group without a local
            // note gets a null note.
            val lobbyUi = lobby.value.copy(
                groups = lobby.value.groups.map { group ->
                    group.copy(note = localNotes[group.id])
                },
            )
            MeetingLobbyScreen(
                lobbyUi,
                onBack,
                { name, billingMode, maxParticipants ->
                    scope.launch {
                        JoinCodeLoader(container, name, billingMode, maxParticipants, lobby, activeInvite, selectedRoom)
                    }
                },
                { code -> scope.launch { refreshStatusJob(container, code, lobby, activeInvite, selectedRoom) } },
                { group ->
                    activeInvite.value = null
                    // A GroupInfo is built from the list entry, with the fields the list lacks
                    // left null or "none". The invite is cleared first, so a room opened from the
                    // list shows no join link until one is fetched.
                    selectedRoom.value = GroupInfo(
                        group.id, group.title, group.billingMode, group.maxParticipants, group.speakerLimit,
                        group.participantCount, group.myRole, group.locked, null, null, "none", null, null, null, null, null,
                    )
                },
                // Host-pays is for enterprise accounts; others are offered the purchase page.
                !restricted,
                { container.settingsRepo.quota.value.purchaseUrl?.let { openPayPage(context, it, false) } },
                { group -> noteGroup.value = group },
                { group ->
                    scope.launch {
                        // The host deletes a meeting by dissolving it; a member leaves it.
                        val api = container.profileRepo
                        // The call runs on IO and returns an error text or null. Null on success
                        // clears the lobby error, an error is shown, and the list is reloaded
                        // either way.
                        val error = withContext(Dispatchers.IO) {
                            if (group.myRole == "host") api.dissolveGroup(group.id) else LeaveGroupCall(api, group.id)()
                        }
                        lobby.value = lobby.value.copy(error = error)
                        refreshLobby(container, lobby)
                    }
                },
            )
        }
        // A null text from the dialog is saved as an empty string. Dismissing closes the dialog
        // without saving.
        noteGroup.value?.let { group ->
            MeetingNoteDialog(
                localNotes[group.id],
                { text ->
                    scope.launch { SaveNoteJob(container, group, text ?: "", noteGroup) }
                },
                { noteGroup.value = null },
            )
        }
    }
}

/*
 * Settings route: gathers state from the app container, builds the recording
 * storage helpers and export statistics, and passes the result to the settings screen.
 */
@Composable
private fun SettingsRoute(
    container: AppContainer,
    payloadSink: CoroutineScope,
    onBack: () -> Unit,
    onOpenLegal: () -> Unit,
    onLogout: () -> Unit,
    onFeedback: () -> Unit = {},
) {
    // 设置页的数据来自多个服务：设备设置、账号状态、导出统计和更新状态。
    // 这里集中把这些异构状态拼成 SettingsState，页面本身保持展示职责。
    val metrics = container.settingsStore.settings.collectAsState(initial = null).value ?: Settings()
    // Only isSignedIn is read from this state.
    val recordingState = container.settingsRepo.state.collectAsState().value
    val updateStatus = container.updateRepository.updateState.collectAsState().value
    // Bumped after an exports cleanup and handed to both folder callbacks. As the key of
    // exportStats and recordings, it makes both be read again.
    val refreshKey = remember { mutableIntStateOf(0) }
    // Count, total size and oldest/newest timestamps of the files in the exports folder,
    // read again after a cleanup.
    val exportStats = remember(refreshKey.intValue) {
        // Any failure while reading the folder yields ExportStats.Empty instead of an exception.
        runCatching {
            val exportDir = File(container.context.filesDir, "exports")
            // mkdirs creates the folder on first use. If listFiles still returns null the list is
            // empty, and subfolders are never counted.
            exportDir.mkdirs()
            val files = exportDir.listFiles()?.filter { it.isFile } ?: emptyList()
            // For example, two files of 100 and 300 bytes modified at times t1 and t2 give a count
            // of 2, a total of 400, an oldest time of t1 and a newest time of t2. An empty folder
            // gives 0 for all four.
            ExportStats(
                files.size,
                files.sumOf { it.length() },
                files.minOfOrNull { it.lastModified() } ?: 0L,
                files.maxOfOrNull { it.lastModified() } ?: 0L,
            )
        }.getOrDefault(ExportStats.Empty)
    }
    // Stored sizes are clamped: a font size of 70 shows as 56.
    val settingsState = SettingsState(
        draftPixelScale = metrics.fontSize.coerceIn(18f, 56f),
        morningShowDraft = metrics.showDraft,
        draftAlpha = metrics.draftAlpha,
        draftAlphaOptions = listOf(0.55f, 0.62f, 0.72f),
        morningHoldUncertain = metrics.holdUncertain,
        themeMode = metrics.themeMode,
        isLoggedIn = recordingState.isSignedIn,
    )
    // The recording block: "save locally", how long recordings stay, where they go (a folder from
    // the system picker too), what they take up and the recording under way; export-folder stats as above.
    val recorder = container.lessonRepo.stateFlow.collectAsState().value
    val locations = container.recordingStore.locations
    // The switch and the retention tier are seeded from the container once. Their change handlers
    // update both the container and these states, so the screen shows the new value at once.
    val saveLocally = remember { mutableStateOf(container.saveLocally) }
    val retention = remember { mutableStateOf(container.recordingTier) }
    // currentTier may give null. effectiveLocation then falls back to RECORDINGS.
    val location = remember { mutableStateOf<app.recording.StorageLocation?>(locations.currentTier()) }
    val folderNotice = remember { mutableStateOf<String?>(null) }
    val moving = remember { mutableStateOf(false) }
    // Read again whenever refreshKey changes. Its value feeds the usage stats and its error feeds
    // the explanation text.
    val recordings = remember(refreshKey.intValue) { container.recordingStore.list() }
    // Usage uses the same four-number shape as the export stats, built from the recording entries'
    // sizes and creation times. It stays null while the list has no value.
    val recordingSettings = RecordingSettingsUi(
        autoSaveRecording = saveLocally.value,
        retention = retention.value.label,
        retentionOptions = app.recording.SettingsRequest.ALL.map { it.label },
        location = container.recordingStore.location(),
        usage = recordings.value?.let { list ->
            ExportStats(list.size, list.sumOf { it.sizeBytes }, list.minOfOrNull { it.createdAtMs } ?: 0L, list.maxOfOrNull { it.createdAtMs } ?: 0L)
        },
        usageWhy = recordings.error?.displayMessage(),
        capturing = recorder.active,
        lastError = recorder.lastProblem,
        captureDropFrames = recorder.droppedFrames,
        effectiveLocation = location.value ?: app.recording.StorageLocation.RECORDINGS,
        folderNotice = folderNotice.value,
        exportedStats = exportStats,
        folderDisplayName = locations.currentTreeUri(),
    )
    // Remembered so the environment is built only once.
    val environment = remember { AppEnvironment(container.context, container.clock) }
    // The version is shown as the name followed by the code in full-width brackets, for example
    // "2.1（42）".
    val updateSettings = UpdateSettingsUi(
        autoCheckEnabled = metrics.autoCheckUpdates,
        wifiOnly = metrics.wifiOnlyUpdates,
        currentVersion = environment.versionName + "（" + environment.versionCode + "）",
        state = updateStatus,
        needsInstallPermission = container.updateRepository.needsInstallPermission(),
    )
    // Stays false until an account-deletion attempt finishes; it is then set from accountDeleted.
    var logoutFailed by remember { mutableStateOf(false) }
    // Most writes run in payloadSink, the scope the caller supplies, rather than in a scope of
    // this route. Login or switch logs out synchronously before calling onLogout, and the scene
    // change does nothing.
    SettingsScreen(
        state = settingsState,
        onBackToAccount = onBack,
        onSizeChange = { size -> payloadSink.launch { container.settingsStore.setFontSize(size) } },
        onDraftLayerChange = { on -> payloadSink.launch { container.settingsStore.setShowDraft(on) } },
        onDraftAlphaChange = { alpha -> payloadSink.launch { container.settingsStore.setDraftAlpha(alpha) } },
        onMaskChange = { on -> payloadSink.launch { container.settingsStore.setHoldUncertain(on) } },
        onThemeModeChange = { mode -> payloadSink.launch { container.settingsStore.setThemeMode(mode) } },
        onSceneChange = {},
        onLoginOrSwitchAccount = {
            container.settingsRepo.logout()
            onLogout()
        },
        onConfirmDeleteAccount = { password ->
            payloadSink.launch {
                // CheckAccountJob gets the password and onBack as its callback. logoutFailed is
                // read after run returns and is true while accountDeleted is still false.
                CheckAccountJob(container, password) { onBack() }.run()
                logoutFailed = !container.accountDeleted.value
            }
        },
        logoutFailed = logoutFailed,
        recording = recordingSettings,
        onAutoSaveChange = { on ->
            container.setSaveLocally(on)
            saveLocally.value = on
        },
        onRetentionChange = { label ->
            app.recording.SettingsRequest.ALL.firstOrNull { it.label == label }?.let {
                // A label that matches no request changes nothing; a match updates both the
                // container and the shown tier.
                container.setRecordingTier(it)
                retention.value = it
            }
        },
        onLocationChange = SettingsCallback(payloadSink, locations, location, folderNotice, moving, refreshKey, 0),
        onFolderPicked = SettingsCallback(payloadSink, locations, location, folderNotice, moving, refreshKey, 1),
        checkUpdateOnStart = updateSettings,
        onCleanup = {
            payloadSink.launch {
                // Only plain files directly inside exports are deleted. A missing folder, where
                // listFiles gives null, deletes nothing, but the key is still bumped.
                File(container.context.filesDir, "exports").listFiles()?.filter { it.isFile }?.forEach { it.delete() }
                // Incremented only after the files are gone, so the stats are read again.
                refreshKey.intValue++
            }
        },
        onAutoCheckUpdateChange = { enabled -> payloadSink.launch { container.settingsStore.setAutoCheckUpdates(enabled) } },
        onWifiOnlyChange = { enabled -> payloadSink.launch { container.settingsStore.setWifiOnlyUpdates(enabled) } },
        onCheckUpdate = { payloadSink.launch { container.updateRepository.checkManually() } },
        onInstallUpdate = { payloadSink.launch { container.updateRepository.install() } },
        onOpenInstallSettings = { container.updateRepository.openInstallPermissionSettings() },
        onCancelDownload = { payloadSink.launch { container.updateRepository.cancelDownload() } },
        onFeedback = onFeedback,
        onOpenAbout = onOpenLegal,
    )
}

// Shop route: loads plan, price and order state and shows either the
// order detail, the orders list, the addon screen, the shop screen or
// the purchase screen for a chosen product.
@Composable
private fun ShopRoute(
    container: AppContainer,
    onBack: () -> Unit,
    backLabel: String = "\u2039 \u8d26\u53f7",
) {
    // Null when not signed in, and the status load then receives a null user id.
    val account = (container.session.authState.collectAsState().value as? LoggedIn)?.account
    val c = ThemeAccessors.colors
    // isDark is passed on to both payment calls.
    val isDark = c.isDark
    // Shows LoadingState until the first status load completes.
    var planStatus by remember { mutableStateOf<ShopState>(LoadingState) }
    var addon by remember { mutableStateOf(AddonParams()) }
    var notice by remember { mutableStateOf("") }
    // The notice is loaded once and stays an empty string until then.
    LaunchedEffect(Unit) {
        notice = container.loadShopNotice()
    }
    // Both flags are false until the providers load, so payMethods starts empty.
    var providers by remember { mutableStateOf(PayProviders(false, false)) }
    // Payment methods offered, in the order WeChat, Alipay
    val payMethods = remember(providers) {
        // With only the alipay flag set the list holds just that method, and with neither flag set
        // it is empty.
        buildList<PaymentMethod> {
            if (providers.wechat) add(PaymentMethod.WECHAT)
            if (providers.alipay) add(PaymentMethod.ALIPAY)
        }
    }
    // Quotes are looked up by product id and billing joined with "|".
    var quotes by remember { mutableStateOf<Map<String, PayQuote>>(emptyMap()) }
    var prices by remember { mutableStateOf(PlanStatus(null, null)) }
    var refreshTick by remember { mutableIntStateOf(0) }
    var statusLoading by remember { mutableStateOf(false) }
    // Keyed on refreshTick and the user id: a completed payment, the refresh action, or a
    // different signed-in user reloads the plan status, the addon parameters and the providers,
    // one after another.
    LaunchedEffect(refreshTick, account?.userId) {
        statusLoading = true
        try {
            planStatus = container.loadPlanStatus(account?.userId)
            addon = container.loadAddonParams()
            providers = container.loadPayProviders()
        } finally {
            // finally clears the flag whether the loads finish or throw.
            statusLoading = false
        }
    }
    // Quotes and prices are fetched again whenever a new plan status arrives or the pay methods
    // offered change.
    LaunchedEffect(planStatus, payMethods) {
        // Because planStatus is a key, every status reload also reloads quotes and prices.
        quotes = container.loadQuotes()
        prices = container.loadPrices()
    }

    var showOrders by remember { mutableStateOf(false) }
    var ordersState by remember { mutableStateOf<OrdersUiState>(OrdersUiState.Loading) }
    // Pages are counted from 1.
    var ordersPage by remember { mutableIntStateOf(1) }
    var ordersTotal by remember { mutableIntStateOf(0) }
    var ordersReload by remember { mutableIntStateOf(0) }
    var selectedOrder by remember { mutableStateOf<OrderItem?>(null) }
    var cancelling by remember { mutableStateOf(false) }
    var cancelMessage by remember { mutableStateOf<String?>(null) }
    var refunding by remember { mutableStateOf(false) }
    var refundMessage by remember { mutableStateOf<String?>(null) }
    var invoicing by remember { mutableStateOf(false) }
    var invoiceMessage by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // Loads only while the orders view is open. Opening it, a page change or a reload fetches the
    // current page.
    LaunchedEffect(showOrders, ordersReload, ordersPage) {
        if (!showOrders) return@LaunchedEffect
        // Loading is shown before each fetch, so old rows do not linger during a page change.
        ordersState = OrdersUiState.Loading
        val result = container.loadOrders(ordersPage)
        ordersState = result
        // The total changes only on a Ready result. Any other result keeps the previous total for
        // the next-page check.
        if (result is Ready) ordersTotal = result.page.total
    }

    // While open, the orders list or an order's detail replaces the shop
    if (showOrders) {
        Column(Modifier.fillMaxSize().background(c.background)) {
            val order = selectedOrder
            // A selected order shows its detail in place of the list.
            if (order != null) {
                OrderDetailScreen(
                    order,
                    cancelling,
                    cancelMessage,
                    {
                        // Going back clears all three messages, so the next order opened does not
                        // show results from the last one.
                        selectedOrder = null
                        cancelMessage = null
                        refundMessage = null
                        invoiceMessage = null
                    },
                    {
                        // On success the detail closes and ordersReload reloads the list. On a
                        // thrown exception the detail stays open and shows the exception's
                        // message. cancelling is cleared either way.
                        scope.launch {
                            cancelling = true
                            cancelMessage = null
                            try {
                                container.cancelOrder(order)
                                selectedOrder = null
                                ordersReload++
                            } catch (e: Exception) {
                                cancelMessage = e.message
                            } finally {
                                cancelling = false
                            }
                        }
                    },
                    refunding = refunding,
                    refundNote = refundMessage,
                    onRefund = { reason ->
                        scope.launch {
                            refunding = true
                            // The shown note is whatever requestRefund returns, or the exception's
                            // message if it throws. The order stays open in both cases.
                            refundMessage = try {
                                container.requestRefund(order, reason)
                            } catch (e: Exception) {
                                e.message
                            } finally {
                                refunding = false
                            }
                        }
                    },
                    invoicing = invoicing,
                    invoiceNote = invoiceMessage,
                    onInvoiceSubmit = { title, taxId, email ->
                        scope.launch {
                            invoicing = true
                            // The invoice note works the same way: the returned text, or the
                            // exception's message if the request throws.
                            invoiceMessage = try {
                                container.requestInvoice(order, title, taxId, email)
                            } catch (e: Exception) {
                                e.message
                            } finally {
                                invoicing = false
                            }
                        }
                    },
                )
            } else {
                // With ten orders per page, next is enabled while page × 10 is below the total.
                // Page 2 of 25 orders gives 20 < 25, so next is on, and page 3 gives 30, so next
                // is off. Previous is on from page 2 onward.
                val loaded = ordersState as? Ready
                // Ten orders per page
                OrdersScreen(
                    ordersState,
                    ordersPage > 1,
                    loaded != null && ordersPage * 10 < ordersTotal,
                    { if (ordersPage > 1) ordersPage-- },
                    { if (loaded != null && ordersPage * 10 < ordersTotal) ordersPage++ },
                    { showOrders = false },
                    { order ->
                        selectedOrder = order
                        // Selecting an order clears only the cancel message.
                        cancelMessage = null
                    },
                    { ordersReload++ },
                )
            }
        }
        // Returning here skips everything below, and Compose forgets the state remembered after
        // this point. Closing the orders view therefore brings back the shop with no product being
        // bought and the addon screen closed.
        return
    }

    // A non-null product switches the screen to the purchase flow.
    var buyingProduct by remember { mutableStateOf<ShopTierForPay?>(null) }
    var showAddon by remember { mutableStateOf(false) }
    // Seeded from the addon start amount at first composition, when addon still holds its
    // defaults. The effect below seeds it again whenever new addon parameters load.
    var addonQuantity by remember { mutableIntStateOf(addon.startPoints) }
    var addonPayState by remember { mutableStateOf(PaymentState.IDLE) }
    var addonPayError by remember { mutableStateOf<String?>(null) }
    // The addon method starts at ALIPAY whichever providers turn out to be offered.
    var addonMethod by remember { mutableStateOf(PaymentMethod.ALIPAY) }
    LaunchedEffect(addon) {
        addonQuantity = addon.startPoints
    }
    val payScope = rememberCoroutineScope()
    val product = buyingProduct
    if (product == null) {
        Column(Modifier.fillMaxSize().background(c.background)) {
            if (showAddon) {
                // The quantity callback never goes below the start amount. With a start of 100, a
                // request for 50 becomes 100, while 150 stays 150.
                AddonScreen(
                    addonQuantity,
                    addon.stepPoints,
                    addon.maxPoints,
                    addon.unitMicros,
                    addonMethod,
                    addonPayState,
                    addonPayError,
                    { quantity -> addonQuantity = maxOf(quantity, addon.startPoints) },
                    { method -> addonMethod = method },
                    {
                        // Success bumps refreshTick, which reloads the plan status. Failure resets
                        // the pay state to IDLE and shows the exception's message.
                        payScope.launch {
                            addonPayError = null
                            try {
                                addonPayState = container.payAddon(addonQuantity, addonMethod, isDark)
                                refreshTick++
                            } catch (e: Exception) {
                                addonPayState = PaymentState.IDLE
                                addonPayError = e.message
                            }
                        }
                    },
                    { showAddon = false },
                    payMethods,
                )
                // Column's content is inline, so this returns from ShopRoute and the shop screen
                // is not composed while the addon screen is open.
                return
            }
            // Choosing a tier creates a ShopTierForPay with missing minutes as 0 and billing
            // "annual" or "monthly" from the toggle.
            ShopScreen(
                planStatus,
                container.session.displayName(),
                onBack,
                { chosen, annual ->
                    buyingProduct = ShopTierForPay(
                        chosen.id, chosen.name, chosen.minutes ?: 0, chosen.price, chosen.annualPrice,
                        chosen.annualTotalPrice, if (annual) "annual" else "monthly",
                    )
                },
                {
                    // Opening the addon screen resets its payment state and error, so a previous
                    // attempt does not show.
                    showAddon = true
                    addonPayState = PaymentState.IDLE
                    addonPayError = null
                },
                addon.startPoints,
                addon.stepPoints,
                { refreshTick++ },
                { showOrders = true },
                notice,
                quotes,
                prices.plan,
                prices.pendingPlan,
                backLabel,
            )
        }
    } else {
        // This branch's remembered state exists only while a product is being bought. Clearing
        // buyingProduct drops it, so the next purchase starts with IDLE state, no error and ALIPAY
        // selected.
        val purchaseScope = rememberCoroutineScope()
        var payState by remember { mutableStateOf(PaymentState.IDLE) }
        var payError by remember { mutableStateOf<String?>(null) }
        // Billing starts from the choice made on the shop screen.
        var billing by remember { mutableStateOf(product.billing) }
        var method by remember { mutableStateOf(PaymentMethod.ALIPAY) }
        // The key is the product id and the billing joined by "|", matching the keys of quotes.
        // With billing cleared to an empty string the key ends in "|".
        val quote = quotes[product.id + "|" + billing]
        // A product without an annual total price has no plan choice, and the effect below then
        // clears billing.
        val hasPlan = product.annualTotalPrice.isNotBlank()
        LaunchedEffect(hasPlan) {
            if (!hasPlan) billing = ""
        }
        // If the selected method is not offered, the first offered one is chosen. With none
        // offered, the choice is left as it is.
        LaunchedEffect(payMethods) {
            if (method !in payMethods) payMethods.firstOrNull()?.let { method = it }
        }
        var payJob by remember { mutableStateOf<Job?>(null) }
        // New request id whenever product, billing or method changes
        val requestId = remember(product.id, billing, method) { UUID.randomUUID().toString() }
        val context = LocalContext.current
        PurchaseScreen(
            product.name,
            product.minutes,
            product.monthlyPrice,
            product.annualPrice,
            product.annualTotalPrice,
            billing,
            method,
            payState,
            payError,
            { newBilling ->
                billing = newBilling
                payError = null
            },
            { newMethod -> method = newMethod },
            {
                // Cancels a payment still in flight before starting another, so only the latest
                // tap's result sets payState.
                payJob?.cancel()
                payJob = purchaseScope.launch {
                    payError = null
                    try {
                        // Success bumps refreshTick, which reloads the plan status and, because
                        // planStatus is a key, the quotes and prices too.
                        payState = container.purchase(context, product, billing, method, requestId, isDark)
                        refreshTick++
                    } catch (e: Exception) {
                        payState = PaymentState.IDLE
                        payError = e.message
                    }
                }
            },
            {
                // Closes the purchase and opens the orders view in one step.
                buyingProduct = null
                payState = PaymentState.IDLE
                showOrders = true
            },
            payMethods,
            quote,
            prices.plan,
            prices.pendingPlan,
            hasPlan,
        )
        // A back button composed after the purchase screen. It resets the product and the pay
        // state, and its text is backLabel.
        OutlinedButton(
            onClick = {
                buyingProduct = null
                payState = PaymentState.IDLE
            },
            shape = RoundedCornerShape(UiDimens.cornerRadius),
        ) {
            Text(backLabel)
        }
    }
}

/**
 * Wraps a tab label. The padding adds the language-picker spacing, base plus extra on each axis.
 * Because the highlight modifiers come after the padding, the selected background and border cover
 * only the area inside it.
 */
@Composable
private fun TabSelectionChip(selected: Boolean, content: @Composable () -> Unit) {
    val shape = RoundedCornerShape(Radii.chip)
    var highlight: Modifier = Modifier
    val padded = Modifier.padding(
        horizontal = LangPickerSpacing.itemHorizontal + LangPickerSpacing.itemHorizontalExtra,
        vertical = LangPickerSpacing.itemVertical + LangPickerSpacing.itemVerticalExtra,
    )
    if (selected) {
        highlight = highlight
            .background(ThemeAccessors.colors.selectedChip, shape)
            .border(0.dp, ThemeAccessors.colors.selectedChipBorder, shape)
    }
    Box(modifier = padded.then(highlight)) { content() }
}

/**
 * One bar item per visible tab. The indicator color equals the container color, so only
 * TabSelectionChip marks the selected tab. Tapping an item passes its route to onSelect.
 */
@Composable
private fun TranslateBottomBar(current: String?, tabs: List<TabItem>, onSelect: (String) -> Unit) {
    val colors = ThemeAccessors.colors
    NavigationBar(containerColor = colors.barContainer) {
        tabs.forEach { tab ->
            val selected = current == tab.route
            NavigationBarItem(
                selected = selected,
                onClick = { onSelect(tab.route) },
                icon = { TabSelectionChip(selected) { Text(tab.label) } },
                colors = NavigationBarItemDefaults.colors(indicatorColor = colors.barContainer),
            )
        }
    }
}

/**
 * Declared as an extension on AppRoutes, so tabs and the route functions resolve here without
 * qualification.
 */
@Composable
private fun AppRoutes.TranslateNavHost(container: AppContainer, startDestination: String) {
    val nav = rememberNavController()
    val m = rememberMotionSpecs()
    val scope = rememberCoroutineScope()
    val pendingDialog by remember { mutableStateOf<DialogRequest?>(null) }
    val entry by nav.currentBackStackEntryAsState()
    // Before the back stack has an entry, the start destination counts as the current one.
    val current = entry?.destination?.route ?: startDestination
    val feed by container.featureFlags.state.collectAsState()
    val aiAssistant = feed.isEnabled("aiAssistant", feed.overrides())
    // Glossary is hidden under the AI-assistant flag: remove it from the tabs when the flag is off.
    val visibleTabs = remember(aiAssistant) { if (aiAssistant) tabs else tabs.filter { it.route != "glossary" } }
    // scenesFlag only shapes the shop's back label, together with scenesSectionOn, which starts
    // false.
    val scenesFlag = feed.isEnabled("scenes", feed.overrides())
    val scenesSectionOn = remember { mutableStateOf(false) }

    val flagsLoaded = feed.loaded()
    // Keyed on the destination and on the loaded state, so the check runs when the flags finish
    // loading and again on each navigation.
    LaunchedEffect(current, flagsLoaded) {
        // Leave the assistant once the loaded flags turn it off.
        if (feed.loaded() == true && current == "assistant" &&
            !feed.isEnabled("aiAssistant", feed.overrides())
        ) {
            nav.popBackStack()
        }
    }
    LaunchedEffect(current, aiAssistant) {
        // While the flag is off, the glossary destination is popped as soon as it becomes current.
        if (!aiAssistant && current == "glossary") nav.popBackStack()
    }

    val cfg = LocalConfiguration.current
    // Widths of 840 dp or more are Expanded, 599 dp or less Compact, and 600 to 839 dp Medium, so
    // a 700 dp window is Medium.
    val sizeClass = when {
        cfg.screenWidthDp >= 840 -> WindowSizeClass.Expanded
        cfg.screenWidthDp <= 599 -> WindowSizeClass.Compact
        else -> WindowSizeClass.Medium
    }
    // Foldables/tablets: the live hinge angle and the reported fold/hinge geometry.
    val hingeAngle = rememberHingeAngleDeg()
    // Null until a separating fold is reported; otherwise it holds the fold's thickness in pixels
    // and dp.
    val realHingeBandPx = rememberRealHingeBandPx()
    // The hinge posture applies only while the device is half-open (between 30° and 150°).
    val hinge: HingeState = if (hingeAngle != null && hingeAngle > 30f && hingeAngle < 150f) HingeActive else HingeNone
    // Expanded/large windows use the navigation rail on rail destinations; compact phones never do.
    val expanded = sizeClass != WindowSizeClass.Compact

    val railRoutes = TabRoutes.routes
    // The rail shows only on non-compact windows at rail routes. On such a window at any other
    // destination neither rail nor bottom bar is shown, because the bottom bar appears only on
    // compact windows.
    val useRail = expanded && current in railRoutes

    // Starts at a fixed label. The live route's messages overwrite it, and the shop uses it as its
    // back label unless the scenes section is on.
    val title = remember { mutableStateOf("‹ 账号") }
    // launchSingleTop avoids a second copy of the current tab, and popUpTo the start destination
    // clears what was stacked above it, so switching tabs never builds up a long back stack.
    val onSelect: (String) -> Unit = { route ->
        nav.navigate(route) { launchSingleTop = true; popUpTo(nav.graph.startDestinationId) }
    }

    // The banner text, when present, is shown as the top bar.
    val bannerText by container.bannerViewModel.bannerText.collectAsState()
    Scaffold(
        topBar = { bannerText?.let { Text(it) } },
        bottomBar = {
            if (!expanded) TranslateBottomBar(current, visibleTabs, onSelect)
        },
        contentWindowInsets = WindowInsets.safeDrawing,
    ) { padding ->
        Row(Modifier.padding(padding).fillMaxSize()) {
            if (useRail) TranslateNavigationRail(current, visibleTabs, onSelect)
            Box(Modifier.weight(1f).fillMaxHeight()) {
                // New screens fade in while sliding in from one twelfth of their width to the
                // right; screens leaving only fade out.
                NavHost(
                    navController = nav,
                    startDestination = startDestination,
                    enterTransition = { fadeIn(m.fadeEnter) + slideInHorizontally(m.emphasized) { it / 12 } },
                    exitTransition = { fadeOut(m.fadeExit) },
                ) {
                    // Closing auth opens the account screen, and popUpTo(0) clears the back stack
                    // beneath it.
                    composable("auth") { AuthRoute(container, { nav.navigate("account") { popUpTo(0) } }) }
                    composable("glossary") {
                        // With the flag off, this destination shows nothing until the effect above
                        // pops it.
                        if (aiAssistant) AssistantRoute(container) { route -> nav.navigate(route) }
                    }
                    composable("live") {
                        // The positional arguments map followLatest to a non-compact window and
                        // traceLayout to a half-open hinge, so scene, participant and term
                        // features appear only on a half-open foldable. onStart opens history,
                        // messages set the title, stop goes to the account tab, pause opens
                        // settings, and close pops.
                        LiveRoute(
                            container,
                            expanded,
                            hinge == HingeActive,
                            { nav.navigate("history") },
                            { text -> title.value = text },
                            { onSelect("account") },
                            { nav.navigate("settings") },
                            pendingDialog != null,
                            { nav.popBackStack() },
                        )
                    }
                    composable("history") { HistoryRoute(container, { nav.popBackStack() }) }
                    composable("meeting") { MeetingRoute(container) { nav.popBackStack() } }
                    composable("settings") {
                        // Back opens the account screen, the legal action opens the shop, logout
                        // pops this screen, and feedback opens the feedback destination.
                        SettingsRoute(
                            container,
                            scope,
                            { nav.navigate("account") },
                            { nav.navigate("shop") },
                            { nav.popBackStack() },
                            { nav.navigate("feedback") },
                        )
                    }
                    composable("account") {
                        // Logout pops, profile editing opens auth, updates open the shop, the
                        // auth-close slot opens settings, and meetings opens the meeting route.
                        AccountRoute(
                            container,
                            { nav.popBackStack() },
                            { nav.navigate("auth") },
                            { nav.navigate("shop") },
                            { nav.navigate("settings") },
                            { nav.navigate("meeting") },
                        )
                    }
                    composable("shop") {
                        // The shop's back label is "scenes" only when both the flag and the
                        // section state are on; otherwise it is the current title.
                        ShopRoute(
                            container,
                            { nav.popBackStack() },
                            if (scenesFlag && scenesSectionOn.value) "scenes" else title.value,
                        )
                    }
                    composable("feedback/history") { FeedbackHistoryComposable(container, nav) }
                    composable("help") { HelpScreen({ nav.popBackStack() }) }
                    composable("feedback") {
                        FeedbackScreen(container.feedbackState.value, { nav.navigate("feedback/history") }, { nav.popBackStack() })
                    }
                }
                val band = realHingeBandPx
                // The band is drawn over the destination at the Box's default top-start position,
                // and only while the hinge is half open and a fold has been measured.
                if (hinge == HingeActive && band != null) HingeBand(band.widthDp)
            }
        }
    }
}

/**
 * Rail version of the bottom bar, with the same selection logic, chips and hidden indicator.
 */
@Composable
private fun TranslateNavigationRail(current: String?, tabs: List<TabItem>, onSelect: (String) -> Unit) {
    val colors = ThemeAccessors.colors
    NavigationRail(modifier = Modifier.padding(RailPadding.railPadding()), containerColor = colors.barContainer) {
        tabs.forEach { tab ->
            val selected = current == tab.route
            NavigationRailItem(
                selected = selected,
                onClick = { onSelect(tab.route) },
                icon = { TabSelectionChip(selected) { Text(tab.label) } },
                colors = NavigationRailItemDefaults.colors(indicatorColor = colors.barContainer),
            )
        }
    }
}

/**
 * Returns the latest hinge angle, or null before the first reading and on devices with no hinge
 * sensor.
 */
@Composable
private fun rememberHingeAngleDeg(): Float? {
    val context = LocalContext.current
    val angle = remember { mutableStateOf<Float?>(null) }
    DisposableEffect(context) {
        // Hinge-angle sensor readings; devices without a hinge report nothing.
        val sensorManager = context.getSystemService(SensorManager::class.java)
        // getDefaultSensor returns null without a hinge sensor. Nothing is registered then, and
        // the angle stays null.
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE)
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                // The first value is the angle in degrees; an empty values array gives null.
                angle.value = event.values.firstOrNull()
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
        }
        // SENSOR_DELAY_UI asks for readings at a rate suited to updating the UI.
        if (sensor != null) sensorManager?.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI)
        // The listener is removed when the composable leaves or the context changes, which also
        // restarts this effect.
        onDispose { sensorManager?.unregisterListener(listener) }
    }
    return angle.value
}

/**
 * Returns the thickness of the window's separating fold in pixels and in dp, or null when none is
 * reported.
 */
@Composable
private fun rememberRealHingeBandPx(): HingeBandPx? {
    val context = LocalContext.current
    // When the context is not an Activity, nothing is tracked and the result stays null.
    val activity = context as? Activity
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val band = remember { mutableStateOf<HingeBandPx?>(null) }
    // Keyed on the activity and the configuration, so a rotation or any other configuration change
    // cancels the collection and starts it again.
    DisposableEffect(activity, configuration) {
        // Follows the reported separating fold/hinge while the activity is attached.
        val job = activity?.let { host ->
            scope.launch {
                // windowLayoutInfo emits whenever the window's layout or fold state changes.
                WindowInfoTracker.getOrCreate(host).windowLayoutInfo(host).collect { info ->
                    val fold = info.displayFeatures.filterIsInstance<FoldingFeature>().firstOrNull { it.isSeparating }
                    // A layout with no separating fold sets the band back to null.
                    band.value = fold?.let {
                        // The smaller side of the fold's bounds is its thickness in either
                        // orientation. Bounds of 30 × 2000 px give 30 px, which at a density of
                        // 2.0 is 15 dp.
                        val widthPx = minOf(it.bounds.width(), it.bounds.height()).toFloat()
                        HingeBandPx(widthPx, with(density) { widthPx.toDp() })
                    }
                }
            }
        }
        // Cancelling the job stops the collection when the effect leaves or its keys change.
        onDispose { job?.cancel() }
    }
    return band.value
}
