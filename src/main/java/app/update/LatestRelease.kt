package app.update

/**
 * 最新发行版本。
 *
 * @property apk 完整 APK 下载信息。
 * @property patch 差分补丁包，可能为空。
 */
data class LatestRelease(
    val versionCode: Int,
    val versionName: String,
    val changelog: String?,
    val publishedAt: Long,
    val apk: ReleaseAsset,
    val patch: ReleaseAsset?,
)

/** 一个发行文件：下载地址（可为相对路径）、大小与 SHA-256。 */
data class ReleaseAsset(val url: String, val sizeBytes: Long, val sha256: String)
