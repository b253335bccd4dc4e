/*
 * Builds one TermPanelState snapshot from the selected session, the selected recording, playback
 * state, settings and the recording store's current recording. invoke reads each source once and
 * overwrites panelState, so it has to run again whenever any input changes for the panel to stay
 * current.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.audio.AudioVisibility
import app.audio.PlaybackState
import app.history.TermPanelState
import app.recording.AudioSource
import app.recording.RecordingEntry
import app.settings.AppSettings

class TermPanelStateJob(
    private val sessions: List<ChatSession>,
    private val container: AppContainer,
    private val sessionId: MutableState<String?>,
    private val recording: MutableState<RecordingEntry?>,
    private val playbackState: State<PlaybackState>,
    private val settings: State<AppSettings?>,
    private val panelState: MutableState<TermPanelState?>
) {
    suspend fun invoke() {
        val currentSessionId = sessionId.value
        val currentRecording = recording.value
        val playback = playbackState.value
        // False when no session is selected, the id matches no session, or its detail is null.
        val hasDetail = if (currentSessionId != null) {
            sessions.find { it.id == currentSessionId }?.detail != null
        } else {
            false
        }
        // Only the GONE visibility counts as hidden.
        val hidden = playbackState.value.visibility == AudioVisibility.GONE
        // Reflects the store's current recording, which is separate from the recording selected
        // for this session.
        val hasCurrent = container.recordingRepository.store.current != null
        val source = AudioSource.fromKey(settings.value?.audioSourceKey)
        panelState.value = TermPanelState(currentRecording, playback, hasDetail, hidden, hasCurrent, source)
    }
}
