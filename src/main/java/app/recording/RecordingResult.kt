/*
 * Holds a saved entry with its data bytes, duration and dropped frames.
 */
package app.recording

data class RecordingResult(
    val entry: RecordingEntry,
    val dataBytes: Long,
    val durationMs: Long,
    val droppedFrames: Int,
)
