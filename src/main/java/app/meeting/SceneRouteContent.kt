/*
 * Navigation destination content that shows SceneRoute with the container and makes its back
 * action pop the nav back stack; the scope and back stack entry go unused.
 */
package app.meeting

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class SceneRouteContent(
    private val container: AppContainer,
    private val navigation: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        SceneRoute(
            container = container,
            onBack = { navigation.popBackStack() }
        )
    }
}
