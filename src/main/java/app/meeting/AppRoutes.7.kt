package app.meeting

import android.app.Activity
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import dialog.DialogRequest
import history.HistoryDetail
import history.HistoryItem
import history.HistoryUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.LangPickerSpacing
import app.ui.Radii
import app.ui.RailPadding
import app.ui.ThemeAccessors
import app.ui.rememberMotionSpecs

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
    // Padding comes before the highlight, so the background and border fill only the inner area
    // and the padding stays as a clear margin.
    Box(modifier = padded.then(highlight)) { content() }
}

@Composable
private fun TranslateBottomBar(current: String?, tabs: List<TabItem>, onSelect: (String) -> Unit) {
    val colors = ThemeAccessors.colors
    NavigationBar(containerColor = colors.barContainer) {
        tabs.forEach { tab ->
            val selected = current == tab.route
            NavigationBarItem(
                selected = selected,
                onClick = { onSelect(tab.route) },
                icon = { TabSelectionChip(selected) { Text(stringResource(tab.titleRes)) } },
                colors = NavigationBarItemDefaults.colors(indicatorColor = colors.barContainer),
            )
        }
    }
}

@Composable
private fun TranslateNavHost(container: AppContainer, startDestination: String) {
    val nav = rememberNavController()
    val m = rememberMotionSpecs()
    val scope = rememberCoroutineScope()
    val pendingDialog by remember { mutableStateOf<DialogRequest?>(null) }
    val entry by nav.currentBackStackEntryAsState()
    // Before the back stack has an entry, the start destination stands in, so tab selection and
    // the rail check still have a route.
    val current = entry?.destination?.route ?: startDestination
    val feed by container.featureFlags.state.collectAsState()
    val aiAssistant = feed.isEnabled("aiAssistant", feed.overrides())
    // Glossary is hidden under the AI-assistant flag: remove it from the tabs when the flag is off.
    val visibleTabs = remember(aiAssistant) { if (aiAssistant) tabs else tabs.filter { it.route != "glossary" } }
    val scenesFlag = feed.isEnabled("scenes", feed.overrides())
    val scenesSectionOn = remember { mutableStateOf(false) }

    val flagsLoaded = feed.loaded()
    // Keyed on flagsLoaded so the check also runs when loading finishes, not only when the route
    // changes.
    LaunchedEffect(current, flagsLoaded) {
        // Leave the assistant once the loaded flags turn it off.
        if (feed.loaded() == true && current == "assistant" &&
            !feed.isEnabled("aiAssistant", feed.overrides())
        ) {
            nav.popBackStack()
        }
    }
    // Pops glossary if the flag turns off while it is showing, since it is also removed from the
    // tabs.
    LaunchedEffect(current, aiAssistant) {
        if (!aiAssistant && current == "glossary") nav.popBackStack()
    }

    val cfg = LocalConfiguration.current
    // 840 dp and wider is Expanded, 599 dp and narrower is Compact, and 600 to 839 dp is Medium.
    val sizeClass = when {
        cfg.screenWidthDp >= 840 -> WindowSizeClass.Expanded
        cfg.screenWidthDp <= 599 -> WindowSizeClass.Compact
        else -> WindowSizeClass.Medium
    }
    // Foldables/tablets: the live hinge angle and the reported fold/hinge geometry.
    val hingeAngle = rememberHingeAngleDeg()
    val realHingeBandPx = rememberRealHingeBandPx()
    // The hinge posture applies only while the device is half-open (between 30° and 150°).
    val hinge: HingeState = if (hingeAngle != null && hingeAngle > 30f && hingeAngle < 150f) HingeActive else HingeNone
    // Expanded/large windows use the navigation rail on rail destinations; compact phones never do.
    val expanded = sizeClass != WindowSizeClass.Compact

    val railRoutes = RailRoutes
    // On expanded windows a route outside RailRoutes shows neither the rail nor the bottom bar.
    val useRail = expanded && current in railRoutes

    val title = remember { mutableStateOf("‹ 账号") }
    val onSelect: (String) -> Unit = { route ->
        nav.navigate(route) { launchSingleTop = true; popUpTo(nav.graph.startDestinationId) }
    }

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
            // The weight gives the content whatever width the rail leaves.
            Box(Modifier.weight(1f).fillMaxHeight()) {
                NavHost(
                    navController = nav,
                    startDestination = startDestination,
                    enterTransition = { fadeIn(m.fadeEnter) + slideInHorizontally(m.emphasized) { it / 12 } },
                    exitTransition = { fadeOut(m.fadeExit) },
                ) {
                    composable("auth") { AuthRoute(container, { nav.navigate("account") { popUpTo(0) } }) }
                    composable("assistant") {
                        // With the flag off this destination draws nothing until the effect above
                        // pops it.
                        if (aiAssistant) AssistantRoute(container) { route -> nav.navigate(route) }
                    }
                    composable("live") {
                        LiveRoute(
                            container,
                            expanded,
                            hinge == HingeActive,
                            { nav.navigate("history") },
                            { text -> title.value = text },
                            { nav.navigate("meeting") },
                            { nav.navigate("settings") },
                            pendingDialog != null,
                            { nav.popBackStack() },
                        )
                    }
                    composable("history") { HistoryRoute(container, { nav.popBackStack() }) }
                    composable("meeting") { MeetingRoute(container) { nav.popBackStack() } }
                    composable("settings") {
                        SettingsRoute(
                            container,
                            scope,
                            { nav.navigate("account") },
                            { nav.navigate("shop") },
                            { nav.popBackStack() },
                        )
                    }
                    composable("account") {
                        AccountRoute(
                            container,
                            { nav.popBackStack() },
                            { nav.navigate("auth") },
                            { nav.navigate("shop") },
                            { nav.navigate("settings") },
                        )
                    }
                    composable("shop") {
                        ShopRoute(
                            container,
                            { nav.popBackStack() },
                            if (scenesFlag && scenesSectionOn.value) "scenes" else title.value,
                        )
                    }
                }
                val band = realHingeBandPx
                // The band is drawn only while the device is half-open and a separating fold is
                // reported.
                if (hinge == HingeActive && band != null) HingeBand(band.widthDp)
            }
        }
    }
}

@Composable
private fun TranslateNavigationRail(current: String?, tabs: List<TabItem>, onSelect: (String) -> Unit) {
    val colors = ThemeAccessors.colors
    NavigationRail(modifier = Modifier.padding(RailPadding.railPadding()), containerColor = colors.barContainer) {
        tabs.forEach { tab ->
            val selected = current == tab.route
            NavigationRailItem(
                selected = selected,
                onClick = { onSelect(tab.route) },
                icon = { TabSelectionChip(selected) { Text(stringResource(tab.titleRes)) } },
                colors = NavigationRailItemDefaults.colors(indicatorColor = colors.barContainer),
            )
        }
    }
}

/**
 * Fields are passed by position and must follow the HistoryDetail constructor order.
 */
fun toHistoryDetail(record: HistoryRecord): HistoryDetail =
    HistoryDetail(
        record.language,
        record.translation,
        record.transcript,
        record.summary,
        record.notes,
        record.audioPath,
        record.exportPath,
        record.rating,
    )

@Composable
private fun rememberHingeAngleDeg(): Float? {
    val context = LocalContext.current
    val angle = remember { mutableStateOf<Float?>(null) }
    DisposableEffect(context) {
        // Hinge-angle sensor readings; devices without a hinge report nothing.
        val sensorManager = context.getSystemService(SensorManager::class.java)
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE)
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                // The first value is the hinge angle in degrees; an empty array gives null, which
                // leaves the hinge state at HingeNone.
                angle.value = event.values.firstOrNull()
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
        }
        // Without a hinge sensor nothing is registered and the angle stays null.
        if (sensor != null) sensorManager?.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI)
        // Unregisters when the context changes or the composable leaves the composition, so
        // readings stop with it.
        onDispose { sensorManager?.unregisterListener(listener) }
    }
    return angle.value
}

@Composable
private fun rememberRealHingeBandPx(): HingeBandPx? {
    val context = LocalContext.current
    val activity = context as? Activity
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val band = remember { mutableStateOf<HingeBandPx?>(null) }
    // Keyed on activity and configuration, so a rotation or resize cancels the old collection and
    // starts a new one against the new layout.
    DisposableEffect(activity, configuration) {
        // Follows the reported separating fold/hinge while the activity is attached.
        val job = activity?.let { host ->
            scope.launch {
                // This collect runs until the job is cancelled; when no separating fold is
                // reported, the band goes back to null.
                WindowInfoTracker.getOrCreate(host).windowLayoutInfo(host).collect { info ->
                    val fold = info.displayFeatures.filterIsInstance<FoldingFeature>().firstOrNull { it.isSeparating }
                    band.value = fold?.let {
                        // Takes the shorter side of the fold bounds, so the band thickness is
                        // right for both vertical and horizontal folds; bounds of 2208×30 px give
                        // 30 px.
                        val widthPx = minOf(it.bounds.width(), it.bounds.height()).toFloat()
                        HingeBandPx(widthPx, with(density) { widthPx.toDp() })
                    }
                }
            }
        }
        // Stops collecting when the keys change or the composable leaves the composition; without
        // an activity there is no job.
        onDispose { job?.cancel() }
    }
    return band.value
}

// Loads the stored history records off the main thread and publishes them as list items.
suspend fun loadHistory(container: AppContainer, state: MutableState<HistoryUiState>) {
    val repository = container.historyRepository
    // Reading from the repository is moved to the IO dispatcher; the state is then written in the
    // caller's context.
    val records = withContext(Dispatchers.IO) { repository.loadRecords() }
    val items = records.map { record ->
        HistoryItem(
            record.id,
            record.title,
            record.language,
            record.segmentCount,
            record.durationSec,
            record.wordCount,
            record.createdAt,
            record.starred,
            null,
        )
    }
    // Copy keeps the other fields of the state. No records give an empty list with loading off; if
    // loadRecords throws, the state is left unchanged.
    state.value = state.value.copy(loading = false, items = items)
}
