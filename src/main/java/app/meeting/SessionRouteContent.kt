/*
 * Compose navigation destination for the assistant route. It builds the route's callbacks and busy
 * flag from the shared states and passes them on.
 */
package app.meeting

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class SessionRouteContent(private val viewModel: AppContainer, private val isCompact: Boolean, private val isExpanded: Boolean, private val navController: NavHostController, private val titleState: MutableState<String?>, private val sourceState: MutableState<SessionSource?>, private val busyState: MutableState<Boolean>, private val planState: State<ProfilePlan>) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable override fun invoke(p1: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Actions that hold navController are remembered with it as their key, so they are rebuilt
        // only when the controller changes. The two state actions below have no key and last for
        // the whole composition.
        val onOpen = remember(navController) { NavStateAction(navController, titleState, 0) }
        val onSource = remember { StateUpdater(5, sourceState) }
        val onBack = remember(navController) { NavAction(navController, 0) }
        val onBusy = remember(navController) { NavStateAction(navController, busyState, 1) }
        // The busy flag passed on is true only when busyState is set and the plan is paid. On an
        // unpaid plan it is always false.
        val busy = busyState.value && planState.value.isPaid()
        val onDismissBusy = remember { StateAction(7, busyState) }
        AppRoutes.ShowAssistantRoute(
            viewModel,
            isCompact,
            isExpanded,
            onOpen,
            onSource,
            onBack,
            onBusy,
            busy,
            onDismissBusy,
        )
    }
}
