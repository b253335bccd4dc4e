package app.recording

/** 清理报告。 */
internal data class CleanupReport(
    val examined: Int,
    val deleted: Int,
    val failed: Int,
    val reason: String?,
)
