/*
 * Compose navigation destination that shows the history route and gives it a back action.
 */
package app.meeting

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class HomeRouteContent(private val viewModel: AppContainer, private val navController: NavHostController) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable override fun invoke(p1: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Remembered with navController as its key, so recompositions reuse the same action object
        // until the controller changes.
        val onBack = remember(navController) { NavAction(navController, 3) }
        AppRoutes.ShowHistoryRoute(
            viewModel,
            onBack,
        )
    }
}
