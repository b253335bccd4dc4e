package app.recording

/**
 * UI 状态。
 *
 * - [enabled]：录音功能是否可用。默认 true。
 * - [active]：是否正在录。
 * - [location]：录音的存放位置。
 * - [lastSaved]：上一段刚落盘的录音条目。
 * - [lastProblem]：上一段录音遇到的问题，显示给用户看。
 */
data class RecordingUiState(
    val enabled: Boolean = true,
    val active: Boolean = false,
    val location: String = "",
    val lastSaved: RecordingEntry? = null,
    val recordedSessionId: String? = null,
    val lastProblem: String? = null,
    /** 本段录音累计丢帧数。 */
    val droppedFrames: Int = 0,
    /** 本段录音已录的秒数。 */
    val elapsedSeconds: Int = 0,
)
