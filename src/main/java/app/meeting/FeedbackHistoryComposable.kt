/*
 * Shows the feedback history screen with the container's current feedback state.
 */
package app.meeting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import app.feedback.FeedbackHistoryScreen

@Composable
fun FeedbackHistoryComposable(viewModel: AppContainer, navigator: NavHostController) {
    val feedback = viewModel.feedbackState.value
    // Because the lambda is remembered and keyed on the navigator, the same instance is kept
    // across recompositions until the controller changes.
    val onBack: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
    FeedbackHistoryScreen(feedback, onBack)
}
