package app.audio

/** A session's recording for playback: its file name, content uri or local path, and length. */
data class AudioSession(
    val name: String,
    val uri: String,
    val localPath: String,
    val durationMs: Long,
)

/** Takes the recording found for the open session (null for none), a done callback and whether the session has a detail. */
typealias AudioCallback = (AudioSession?, () -> Unit, Boolean) -> Unit
