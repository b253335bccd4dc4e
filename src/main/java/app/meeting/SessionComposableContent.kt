/*
 * Route content that renders nothing when hidden, and otherwise passes the repository and the
 * callback currently held in pendingSession to showAssistantRouteDefaults.
 */
package app.meeting

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

/** Session 路由的 composable 内容：visible 为 true 时以 repository 和当前回调渲染页面。 */
internal class SessionComposableContent(
    private val visible: Boolean,
    private val repository: SceneRepository,
    private val pendingSession: MutableState<(String) -> Unit>,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        if (!visible) return
        // Reading the state during composition means a newly assigned callback recomposes this
        // content.
        showAssistantRouteDefaults(repository, pendingSession.value)
    }
}
