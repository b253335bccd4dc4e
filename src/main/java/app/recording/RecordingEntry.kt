package app.recording

/**
 * hasUri picks the deletion path in cleanup: media store or private file.
 */
data class RecordingEntry(
    val id: Long,
    val displayName: String,
    /** 创建时间（ms）与大小（字节）。 */
    val createdAtMs: Long,
    val sizeBytes: Long,
    /** content:// uri（公共目录录音）；为空表示私有目录录音。 */
    val uri: String,
    /** 本地路径。 */
    val localPath: String,
) {
    /** 是否公共目录录音（有 content:// uri）。 */
    val hasUri: Boolean get() = uri.isNotEmpty()
}
