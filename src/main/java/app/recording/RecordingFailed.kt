/*
 * The failure outcome, which carries the AuthError and prints as Failed(error=…).
 */
package app.recording

import app.core.AuthError

/** 失败：附带错误。 */
data class RecordingFailed(val error: AuthError) : RecordingOutcome {
    override fun toString(): String = "Failed(error=$error)"
}
