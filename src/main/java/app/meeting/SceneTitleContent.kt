/*
 * Destination content that passes the selected scene string, the container and a pop-back-stack
 * callback to SymbolParseSupport.
 */
package app.meeting

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class SceneTitleContent(
    private val container: AppContainer,
    private val navigation: NavHostController,
    private val selectedScene: MutableState<String>
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Reading selectedScene.value inside the composable makes a change of selection recompose
        // this content with the new text.
        val text = selectedScene.value
        SymbolParseSupport(container, { navigation.popBackStack() }, text)
    }
}
