/*
 * Defines the states of the update flow, all variants of one sealed interface.
 */
package app.update

/** 更新流程的状态：UpdateRepository 写，设置页的更新区与更新弹窗读。 */
sealed interface UpdateState

/**
 * As a data object, it has one shared instance and prints its own name.
 */
data object UpdateIdle : UpdateState

/**
 * Like UpdateIdle, this is a single instance with no fields.
 */
data object UpToDate : UpdateState

/** 有新版本；[showDetails] 为 true 时是计费网络，先问再下。 */
data class UpdateAvailable(
    val versionName: String,
    val versionCode: Int,
    val apkBytes: Long,
    val forced: Boolean,
    val notes: String?,
    val showDetails: Boolean,
    val currentVersionName: String,
    val currentVersionCode: Int,
) : UpdateState

/** 下载中；[speed] 为平滑后的字节/秒。 */
data class UpdateDownloading(
    val versionCode: Int,
    val versionName: String,
    val downloadedBytes: Long,
    val totalBytes: Long,
    val progress: Double,
    val forced: Boolean,
    val speed: Double = 0.0,
) : UpdateState {
    /** 下载比例；总大小未知时为 null。 */
    fun fraction(): Double? = progress.takeIf { totalBytes > 0L }
}

/** 已下载、等安装；[restored] 表示是上次启动时下好的。 */
data class UpdateReady(
    val versionCode: Int,
    val versionName: String,
    val forced: Boolean,
    val needsInstallPermission: Boolean = false,
    val restored: Boolean = false,
) : UpdateState

/**
 * Keeps the version, the reason text and whether the update was forced.
 */
data class UpdateFailed(val versionCode: Int, val reason: String, val forced: Boolean) : UpdateState
