package app.meeting

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import app.live.ui.LiveScreen
import live.LiveStatus
import live.ParticipantItem
import live.SceneOption
import scene.FullScene
import scene.TruncatedScene
import app.ui.AppTheme
import app.ui.Dimens

object AppRoutes {

    @Composable
    private fun LiveRoute(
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
        val session = container.getProgressRepo()
        // Changing followLatest or traceLayout disposes the old effect first, so the session is
        // detached before it is attached again with the new flags.
        DisposableEffect(session, followLatest, traceLayout) {
            session.attach(followLatest, traceLayout)
            onDispose { session.detach() }
        }
        val liveState = remember { mutableStateOf<LiveStatus>(LiveStatus.Idle) }
        val scope = rememberCoroutineScope()
        // onAccountChanged finishes before liveStatus is collected. The collect call never returns
        // while this route is shown, so nothing can follow it in this block.
        LaunchedEffect(Unit) {
            container.onAccountChanged()
            container.liveStatus.collect { liveState.value = it }
        }
        LaunchedEffect(Unit) { container.refreshSceneList() }
        // These callbacks are keyed only on session, so the lambdas from the first composition
        // with this session stay registered. Clearing them to null on dispose stops the session
        // from calling into a route that has left.
        DisposableEffect(session) {
            session.setOnStop(onStop)
            onDispose { session.setOnStop(null) }
        }
        DisposableEffect(session) {
            session.setOnPause(onPause)
            onDispose { session.setOnPause(null) }
        }
        val context = LocalContext.current
        // Audio is rebound whenever the context changes, with the old binding released first.
        DisposableEffect(session, context) {
            session.bindAudio(context)
            onDispose { session.unbindAudio(context) }
        }
        DisposableEffect(session) {
            session.setOnMessage(onMessage)
            onDispose { session.setOnMessage(null) }
        }
        val quota by container.getSettingsRepo().quotaState.collectAsState()
        // This is pushed to the session on every change of the remaining quota.
        LaunchedEffect(quota.remainingMs) { session.setQuotaExhausted(quota.remainingMs) }
        LaunchedEffect(quota.purchaseUrl) { session.showWarning(quota.purchaseUrl) }
        val selectedSceneId by container.selectedSceneId.collectAsState(null)
        val participants by container.participants.collectAsState()
        // The scene list is re-read whenever the participant list changes.
        val scenes = remember(participants) { container.scenes }
        LaunchedEffect(traceLayout) { container.loadItems(traceLayout) }
        val terms by container.getAiClient().terms.observe().collectAsState(emptyList())
        // Disabled terms are dropped. While tracing is off the list is empty, so no terms reach
        // the session.
        val activeTerms = remember(terms, traceLayout) {
            if (traceLayout) terms.filter { it.enabled }.map { it.text } else emptyList()
        }
        val itemLimit by container.itemLimit.collectAsState(null)
        val sessionState by session.state.collectAsState()
        val ready = remember { mutableStateOf(false) }
        // Nothing is started until the session reports ready. The effect below is keyed on
        // ready.value, so it runs again once this flips to true.
        LaunchedEffect(Unit) {
            session.awaitReady()
            ready.value = true
        }
        // Any change of scene, readiness, tracing or enabled terms starts the session again.
        // Nothing starts while tracing is off or no scene is selected.
        LaunchedEffect(selectedSceneId, ready.value, traceLayout, activeTerms) {
            val sceneId = selectedSceneId
            if (traceLayout && ready.value && sceneId != null) {
                session.startSession(sceneId, activeTerms)
            }
        }
        // Only activeIndex and traceLayout restart this effect. Readiness and the selected scene
        // are read at launch time but do not trigger it.
        LaunchedEffect(sessionState.activeIndex, traceLayout) {
            if (traceLayout && ready.value) {
                container.onActiveItemChanged(selectedSceneId, sessionState.activeIndex)
            }
        }
        // Message shown when the selected scene holds more items than the current limit allows.
        val warningText = remember(selectedSceneId, itemLimit) {
            val sceneId = selectedSceneId
            val scene = if (sceneId != null) container.findSceneById(sceneId) else null
            if (scene != null) {
                val limit = itemLimit
                // A null or non-positive limit means no truncation. For example, 12 items with a
                // limit of 10 gives TruncatedScene(scene, 10, 2); 10 or fewer items gives
                // FullScene.
                val fit = if (limit != null && limit > 0 && scene.items.size > limit) {
                    TruncatedScene(scene, limit, scene.items.size - limit)
                } else {
                    FullScene(scene)
                }
                (fit as? TruncatedScene)?.message()
            } else {
                null
            }
        }
        // The warning is logged once for each distinct message, not on every recomposition.
        LaunchedEffect(warningText) {
            if (warningText != null) {
                Log.w("LiveRoute", warningText)
            }
        }
        val usage by container.getUsageTracker().state.collectAsState()
        val notes = remember { mutableStateOf(emptyList<String>()) }
        val activeMeeting by container.activeMeeting.collectAsState()
        val actionScope = rememberCoroutineScope()
        LaunchedEffect(Unit) { notes.value = container.loadNotes() }
        Column(modifier = Modifier.fillMaxSize()) {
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
            // The weight gives the live screen all the height left below the optional warning row.
            Box(modifier = Modifier.weight(1f)) {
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
                        // Editing is passed as null, unlike add and remove, which fall back to
                        // no-op lambdas.
                        null
                    },
                    onToggleLive = { scope.launch { liveState.value = container.toggleLive(liveState.value) } },
                    onSelectScene = { sceneId -> actionScope.launch { container.selectScene(sceneId) } },
                    onSelectParticipant = { participant -> container.selectParticipant(participant) },
                )
            }
        }
    }

}
