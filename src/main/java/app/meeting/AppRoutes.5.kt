package app.meeting

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.auth.LoggedIn
import app.auth.SubtitleLanguage
import app.layout.PanelLayout
import app.recording.ExportStats
import app.recording.RecordingLocationPrefs
import app.recording.RecordingLocationStore
import app.recording.RecordingTier
import app.recording.StorageLocationResolver
import app.settings.RecordingSettingsUi
import app.settings.SettingsScreen
import app.settings.SettingsState
import app.settings.UpdateSettingsUi
import app.ui.DefaultCaptionSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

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
) {
    // 设置页的数据来自多个服务：设备设置、账号状态、录制/上传统计和更新状态。
    // 这里集中把这些异构状态拼成 SettingsState，页面本身保持展示职责。
    val metrics = container.analyticsHolder.preferences.settings.collectAsState(initial = null).value
    val recordingState = container.settingsRepo.accountState.collectAsState().value
    val updateStatus = container.tokenStore.state.collectAsState().value
    val exportInfo = remember { mutableStateOf<ExportStats?>(null) }
    val exportName = remember { mutableStateOf<String?>(null) }
    val refreshKey = remember { mutableIntStateOf(0) }
    val summary = container.lessonRepo.recordingState.collectAsState().value
    // Re-runs fetchSummary on first composition and again each time refreshKey is incremented,
    // which happens after a delete, a manual refresh or a location change.
    LaunchedEffect(refreshKey.intValue) {
        fetchSummary(container, exportInfo, exportName)
    }
    val context = LocalContext.current
    val prefs = remember { context.getSharedPreferences("recording-location", Context.MODE_PRIVATE) }
    val store = remember(container) {
        RecordingLocationStore(
            RecordingLocationPrefs(prefs),
            StorageLocationResolver(
                context,
                { context.contentResolver },
                { Uri.parse(it) },
                { it.toString() },
            ),
        )
    }
    // These hold one-time snapshots of the store. They change only when the directory callbacks
    // below re-read tier() and treeUri().
    val retier = remember { mutableStateOf(store.tier()) }
    val tree = remember { mutableStateOf(store.treeUri()) }
    val exportRefresh = remember { mutableStateOf<String?>(null) }
    val sceneStatus = container.selectedScene.collectAsState().value
    // Coroutines started here are cancelled when the route leaves composition. Only the tier
    // change uses this scope; every other write goes through payloadSink.
    val coroutineScope = rememberCoroutineScope()
    val recentExports = remember { mutableStateOf(emptyList<String>()) }
    val recentExportsError = remember { mutableStateOf<String?>(null) }
    // Keyed on Unit, so recent exports load once while this route is in composition. Bumping
    // refreshKey does not reload them.
    LaunchedEffect(Unit) {
        fetchRecentExports(container, recentExports, recentExportsError)
    }
    // Non-null only for a LoggedIn state, so accountEmail is null for every other account state.
    val caption = recordingState as? LoggedIn
    // metrics is null until the first settings emission, so each field falls back to its default.
    // Stored values are clamped: a font size of 70 shows as 56, and a panel ratio of 0.9 shows as
    // 0.72.
    val settingsState = SettingsState(
        fontSize = if (metrics != null) metrics.fontSize.coerceIn(18f, 56f) else DefaultCaptionSize.value,
        autoScroll = metrics?.autoScroll ?: true,
        panelRatio = if (metrics != null) metrics.panelRatio.coerceIn(0.55f, 0.72f) else PanelLayout.Default.ratio,
        keepScreenOn = metrics?.keepScreenOn ?: true,
        language = metrics?.language ?: SubtitleLanguage.Default,
        scene = metrics?.scene ?: "classroom",
        accountEmail = caption?.email,
        accountSignedIn = recordingState.isSignedIn(),
        recentExportsInfo = recentExports.value,
        cacheLimit = metrics?.cacheLimit,
        lastExportInfo = recentExportsError.value,
    )
    // True only when the collected value equals false. Any other value leaves the scene
    // selectable.
    val selectedScene = sceneStatus == false
    // Receives null until settings have loaded.
    val tier = RecordingTier.findTierById(metrics?.tierId)
    val treeUriFromRecording = container.lessonRepo.directory.displayPath()
    val exportWriter = container.exportWriter
    // Count, total size and oldest/newest timestamps of the files in the exports folder.
    val exportStats = runCatching {
        val exportDir = File(exportWriter.context.filesDir, "exports")
        exportDir.mkdirs()
        // listFiles returns null when the directory cannot be listed. Subdirectories are left out
        // of the count and the size.
        val files = exportDir.listFiles()?.filter { it.isFile } ?: emptyList()
        ExportStats(
            files.size,
            files.sumOf { it.length() },
            files.minOfOrNull { it.lastModified() } ?: 0L,
            files.maxOfOrNull { it.lastModified() } ?: 0L,
        )
    }.getOrDefault(ExportStats.Empty)
    val recordingSettings = RecordingSettingsUi(
        enabled = metrics?.recordingEnabled ?: true,
        tier = tier,
        currentTierLabel = treeUriFromRecording,
        stats = exportInfo.value,
        statsLabel = exportName.value,
        uploading = summary.uploading,
        uploadLabel = summary.uploadLabel,
        pendingCount = summary.pendingCount,
        location = retier.value,
        locationError = exportRefresh.value,
        exportStats = exportStats,
        locationUri = tree.value,
    )
    // Both update toggles read as on until settings have loaded.
    val updateSettings = UpdateSettingsUi(
        checking = metrics?.autoCheckUpdates ?: true,
        updating = metrics?.wifiOnlyUpdates ?: true,
        currentVersionLabel = "0.5.0（500）",
        status = updateStatus,
        canReset = container.tokenStore.canReset(),
    )
    SettingsScreen(
        state = settingsState,
        onBack = onBack,
        onFontSizeChange = { size -> payloadSink.launch { container.analyticsHolder.preferences.setFontSize(size) } },
        onAutoScrollChange = { enabled -> payloadSink.launch { container.analyticsHolder.preferences.setAutoScroll(enabled) } },
        onPanelRatioChange = { ratio -> payloadSink.launch { container.analyticsHolder.preferences.setPanelRatio(ratio) } },
        onKeepScreenOnChange = { enabled -> payloadSink.launch { container.analyticsHolder.preferences.setKeepScreenOn(enabled) } },
        onLanguageChange = { language -> payloadSink.launch { container.analyticsHolder.preferences.setLanguage(language) } },
        onSceneChange = { scene -> payloadSink.launch { container.analyticsHolder.preferences.setScene(scene) } },
        onSignOut = {
            container.settingsRepo.signOut()
            onBack()
        },
        onDeleteAccount = { password ->
            container.settingsRepo.deleteAccount(password)
            onBack()
        },
        sceneUnavailable = selectedScene,
        recordingSettings = recordingSettings,
        updateState = updateSettings,
        onRecordingEnabledChange = { enabled -> payloadSink.launch { container.analyticsHolder.preferences.setRecordingEnabled(enabled) } },
        onDeleteExport = { name ->
            payloadSink.launch {
                container.exportWriter.delete(name)
                // Incremented only after delete returns, so the refetched stats no longer include
                // the deleted file.
                refreshKey.intValue++
            }
        },
        onRefreshStats = { refreshKey.intValue++ },
        onChooseDirectory = { uri ->
            payloadSink.launch {
                // Order matters: the store is changed first, then tier and tree are read back from
                // it, and only then are the stats refetched. The value chooseTree returns is shown
                // as locationError.
                exportRefresh.value = store.chooseTree(uri)
                retier.value = store.tier()
                tree.value = store.treeUri()
                refreshKey.intValue++
            }
        },
        onResetDirectory = { location ->
            payloadSink.launch {
                exportRefresh.value = store.chooseTier(location)
                retier.value = store.tier()
                tree.value = store.treeUri()
                refreshKey.intValue++
            }
        },
        onAutoCheckChange = { enabled -> payloadSink.launch { container.analyticsHolder.preferences.setAutoCheckUpdates(enabled) } },
        onWifiOnlyChange = { enabled -> payloadSink.launch { container.analyticsHolder.preferences.setWifiOnlyUpdates(enabled) } },
        onCheckUpdate = { payloadSink.launch { container.tokenStore.check() } },
        onDownloadUpdate = { payloadSink.launch { container.tokenStore.download() } },
        onInstallUpdate = { container.tokenStore.install() },
        onResetUpdate = { payloadSink.launch { container.tokenStore.reset() } },
        onOpenLegal = { onOpenLegal() },
        onTierChange = { id -> coroutineScope.launch { container.analyticsHolder.preferences.setTierId(id) } },
        onLogout = onLogout,
    )
}
