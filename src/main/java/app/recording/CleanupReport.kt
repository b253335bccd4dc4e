package app.recording

/** 清理报告。 */
data class CleanupReport(
    val examined: Int,
    val deleted: Int,
    val failed: Int,
    val reason: String?,
)
