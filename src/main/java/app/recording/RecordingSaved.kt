/*
 * The success outcome, which wraps a RecordingResult and prints as Saved(result=…).
 */
package app.recording

/** 成功落盘。 */
data class RecordingSaved(val result: RecordingResult) : RecordingOutcome {
    override fun toString(): String = "Saved(result=$result)"
}
