/*
 * Shows one of three things: the first-run consent dialog, the terms-update dialog, or the app
 * content. The choice starts from a saved acceptance flag and the current legal config. An
 * accepted user triggers one config refresh on entry. Each new config value is checked to see
 * whether the user must consent again. When the user agrees, acceptance is saved in a launched
 * coroutine, but the gate switches to Accepted at once. A decline is passed straight to the
 * caller.
 */
package app.meeting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.ui.AppTheme
import kotlinx.coroutines.launch

/**
 * 合规开屏门禁：在主界面之前展示强制对话框。
 * 首次安装：FirstRun。
 * 已同意旧版本但条款有更新：Update。
 * 已同意：直接展示 content。
 */
@Composable
fun LegalGateHost(
    container: AppContainer,
    onDecline: () -> Unit,
    content: @Composable () -> Unit
) {
    val state by container.configRepo.config.collectAsState()

    var gate by remember {
        // This runs only on first composition because it sits inside remember, so later changes to
        // the saved flag do not change the gate.
        val accepted = container.prefs.sharedPreferences.getBoolean("first_run_accepted", false)
        container.prefs.ensureDefaults()
        mutableStateOf<GateState>(
            if (!accepted) {
                GateState.FirstRun
            } else {
                GateState.Accepted
            }
        )
    }
    val scope = rememberCoroutineScope()

    // This runs once on entry. A user who still faces the first-run dialog does not trigger a
    // refresh here.
    LaunchedEffect(Unit) {
        if (gate == GateState.Accepted) {
            container.configRepo.refresh()
        }
    }
    // 配置变化时检查已同意的用户是否需要重新确认条款
    LaunchedEffect(state) {
        // A null config skips the check, so the Update gate can appear only after a config value
        // has arrived.
        val legal = state ?: return@LaunchedEffect
        if (gate == GateState.Accepted && container.prefs.needsLegalUpdate(legal)) {
            gate = GateState.Update
        }
    }
    Box(Modifier.fillMaxSize().background(AppTheme.colors.background, RectangleShape), contentAlignment = Alignment.TopStart) {
        when (gate) {
            GateState.FirstRun -> LegalFirstRunDialog(
                onAgree = {
                    scope.launch {
                        container.prefs.acceptLegal(state)
                    }
                    gate = GateState.Accepted
                },
                onDecline = onDecline,
                terms = state
            )

            GateState.Update -> LegalUpdateDialog(
                onAgree = {
                    scope.launch {
                        container.prefs.acceptLegalUpdate(state)
                    }
                    gate = GateState.Accepted
                },
                onDecline = onDecline,
                manifest = state
            )
            GateState.Accepted -> content()
        }
    }
}
