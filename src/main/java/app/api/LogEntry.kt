package app.api

/** 一条诊断日志。 */
data class LogEntry(val level: String, val event: String, val detail: String?, val atMs: Long)
