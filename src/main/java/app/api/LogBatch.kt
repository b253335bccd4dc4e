package app.api

/** 一批诊断日志上报。 */
data class LogBatch(
    val installationId: String,
    val platform: String = "android",
    val appVersion: String,
    val osVersion: String?,
    val entries: List<LogEntry>,
)
