package app.recording

/** 会话结束时收尾录音的结果：落盘（[RecordingSaved]）、失败（[RecordingFailed]），或没有可存的。 */
sealed interface RecordingOutcome {
    /** 开着「保存本地」，但这场没在录。 */
    data object NothingToSave : RecordingOutcome

    /** 「保存本地」关着。 */
    data object NotRecording : RecordingOutcome
}
