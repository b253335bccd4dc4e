/*
 * Navigates to the "live" route with FunctionDispatcher(16) only when not disabled and the
 * requested feature is "glossary". Otherwise it does nothing.
 */
package app.meeting

import androidx.navigation.NavController
import app.recording.FunctionDispatcher

internal class GlossaryFeatureCall(
    private val disabled: Boolean,
    private val feature: String,
    private val registry: NavController,
) {
    suspend operator fun invoke() {
        if (!disabled && feature == "glossary") {
            registry.navigate("live", FunctionDispatcher(16))
        }
    }
}
