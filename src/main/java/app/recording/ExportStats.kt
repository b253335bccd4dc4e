package app.recording

/** Files in a folder: how many, their total size, and the oldest and newest modification times. */
data class ExportStats(val fileCount: Int, val totalBytes: Long, val oldestMs: Long, val newestMs: Long) {
    companion object {
        val Empty = ExportStats(0, 0L, 0L, 0L)
    }
}
