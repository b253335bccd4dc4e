/*
 * Runs prepareAnchors on the presenter, then sets the accepted state to true once that returns.
 */
package app.meeting

import androidx.compose.runtime.MutableState

private class AcceptFlagJob(private val repository: LivePresenter, private val acceptedState: MutableState<Boolean?>) {
    suspend fun run() {
        repository.prepareAnchors()
        AudioConstants.tabs
        acceptedState.value = true
    }
}
