package app.audio

/** Where playback of a recording is: ready, playing, its position and length (ms), an error. */
data class PlaybackState(
    val buffering: Boolean = false,
    val isReady: Boolean = false,
    val playing: Boolean = false,
    val position: Long = 0L,
    val duration: Long = 0L,
    val error: String? = null,
) {
    fun ready(): Boolean = isReady

    fun canSeek(): Boolean = duration > 0L
}

/** What the player reports (PlayerListener), published onto the state. */
sealed interface PlaybackEvent

object PlayingState : PlaybackEvent

object PausedState : PlaybackEvent

object BufferingState : PlaybackEvent

/** Ready, with the media's length (0 when unknown). */
data class AuthenticatedState(val totalMs: Long) : PlaybackEvent

object EndedState : PlaybackEvent

data class PlaybackError(val message: String) : PlaybackEvent
