/*
 * A callback whose action depends on kind. With kind 0, the argument is cast to a route string and
 * the app navigates there using an ActionDispatcher builder. With any other kind, the argument is
 * a NavOptionsBuilder set to pop up to the graph's start destination and launch single-top.
 */
package app.meeting

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import app.adaptive.ActionDispatcher
import app.recording.FunctionDispatcher

public class NavRouteHandler(private val navigator: NavHostController, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val title = p1 as String
                navigator.navigate(
                    route = title,
                    builder = ActionDispatcher(navigator, 5, title)
                )
            }
            else -> {
                val navigateWithCommand = p1 as NavOptionsBuilder
                navigateWithCommand.popUpTo(
                    navigator.graph.startDestinationId,
                    popUpToBuilder = FunctionDispatcher(21)
                )
                navigateWithCommand.launchSingleTop = true
            }
        }
    }
}
