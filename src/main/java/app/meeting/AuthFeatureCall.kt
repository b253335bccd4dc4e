/*
 * Navigates to the "live" route, passing FunctionDispatcher(14) to navigate, but only when the
 * requested feature is "auth" and the login state reports a signed-in user.
 */
package app.meeting

import androidx.compose.runtime.State
import androidx.navigation.NavController
import app.auth.AuthState
import app.recording.FunctionDispatcher

internal class AuthFeatureCall(
    private val feature: String,
    private val registry: NavController,
    private val loginState: State<Any?>,
) {
    suspend operator fun invoke() {
        // The cast to AuthState runs only after the feature check passes, because &&
        // short-circuits.
        if (feature == "auth" && (loginState.value as AuthState).isSignedIn()) {
            registry.navigate("live", FunctionDispatcher(14))
        }
    }
}
