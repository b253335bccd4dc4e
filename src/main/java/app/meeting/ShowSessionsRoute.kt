/*
 * Opens the route through showAuthRouteDefaults, using a remembered back action that pops the
 * navigation stack.
 */
package app.meeting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

@Composable
fun ShowSessionsRoute(viewModel: AppContainer, navigator: NavHostController) {
    val onAbout: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
    showAuthRouteDefaults(viewModel, onAbout)
}
