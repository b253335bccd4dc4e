/*
 * Composable callable that builds four callbacks for the account route and hands them, with the
 * container, to AppRoutes.showAccountRouteDefaults. Each callback is remembered per navController,
 * so recomposition reuses the same instances until the controller changes.
 */
package app.meeting

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry

class ComposableActions(
    private val viewModel: AppContainer,
    private val navController: A2.P_2,
    private val dialogState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val onBack =
            remember(navController) { NavActionHolder(navController, 4) }
        // Only the delete action gets dialogState. Because the remember key is navController
        // alone, passing a different dialogState instance later would not replace the remembered
        // action.
        val onDelete =
            remember(navController) { DeleteAccountAction(navController, dialogState, 2) }
        val onNavigate =
            remember(navController) { NavActionHolder(navController, 5) }
        val onSignOut =
            remember(navController) { NavActionHolder(navController, 6) }
        AppRoutes.showAccountRouteDefaults(viewModel, onBack, onDelete, onNavigate, onSignOut)
    }
}
