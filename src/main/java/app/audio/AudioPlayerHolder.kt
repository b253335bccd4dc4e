package app.audio

import app.core.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.media3.common.Player

/** The player of a recording and the session that publishes where it is. */
class AudioPlayerHolder(scope: CoroutineScope, logger: Logger) {
    var player: Player? = null

    val session = PlaybackSession(this, scope, logger)

    val state: MutableStateFlow<PlaybackState> get() = session.state

    /** Stops and drops the player; the state goes back to nothing loaded. */
    fun release() {
        session.stopProgress()
        player?.release()
        player = null
        state.value = PlaybackState()
    }
}

/** Publishes the player's events and, while it plays, its position. */
class PlaybackSession(val owner: AudioPlayerHolder?, val scope: CoroutineScope, val logger: Logger) {
    val state = MutableStateFlow(PlaybackState())

    var progressJob: Job? = null

    fun publish(current: PlaybackState, event: PlaybackEvent) {
        state.value = when (event) {
            PlayingState -> current.copy(playing = true, buffering = false)
            PausedState -> current.copy(playing = false, position = owner?.player?.currentPosition ?: current.position)
            BufferingState -> current.copy(buffering = true)
            is AuthenticatedState -> current.copy(isReady = true, buffering = false, duration = event.totalMs, error = null)
            // Ended: the position stays at the end.
            EndedState -> current.copy(playing = false, buffering = false, position = current.duration)
            is PlaybackError -> current.copy(playing = false, buffering = false, error = event.message)
        }
    }

    /** Every 200 ms while playing: the player's position. */
    suspend fun runProgressLoop() {
        while (true) {
            owner?.player?.let { state.value = state.value.copy(position = it.currentPosition) }
            delay(200)
        }
    }

    fun stopProgress() {
        progressJob?.cancel()
        progressJob = null
    }
}
