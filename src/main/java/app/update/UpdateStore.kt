/*
 * Keeps what the update flow needs across restarts behind one interface. Readers collect a
 * combined snapshot from data, and each suspend setter changes one part of it. updateStoreData
 * turns raw preferences into that snapshot and fills any absent value with a default.
 */
package app.update

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

/** 更新流程要记住的：下载好的安装包、忽略的版本、上次检查时间。UpdatePrefsStore 实现。 */
interface UpdateStore {
    val data: Flow<UpdateStoreData>

    suspend fun setLastCheckedAt(at: Long)

    suspend fun ignoreVersion(versionCode: Int)

    suspend fun saveDownloaded(update: DownloadedUpdate)

    suspend fun clearDownloaded()
}

data class UpdateStoreData(val downloaded: DownloadedUpdate?, val ignoredVersionCode: Int, val lastCheckedAt: Long)

/** 下载并校验过的安装包，重启后据此恢复。 */
data class DownloadedUpdate(
    val versionCode: Int,
    val versionName: String,
    val filePath: String,
    val force: Boolean,
    val sizeBytes: Long,
    val sha256: String,
)

/** 从 UpdatePrefsStore 的键读出 [UpdateStoreData]；pending_* 不全时视为没有下载记录。 */
internal fun updateStoreData(p: Preferences): UpdateStoreData {
    val code = p[UpdatePrefsStore.PENDING_VERSION_CODE] as Int?
    val path = p[UpdatePrefsStore.PENDING_PATH] as String?
    val downloaded = if (code != null && path != null) {
        // Only the version code and the path decide whether a record exists. A missing name or
        // hash becomes "", a missing size 0 and a missing force flag false, so a partly written
        // record still restores.
        DownloadedUpdate(
            code,
            p[UpdatePrefsStore.PENDING_VERSION_NAME] as String? ?: "",
            path,
            p[UpdatePrefsStore.PENDING_FORCED] as Boolean? ?: false,
            p[UpdatePrefsStore.PENDING_SIZE] as Long? ?: 0L,
            p[UpdatePrefsStore.PENDING_SHA256] as String? ?: "",
        )
    } else null
    /**
     * When nothing was ever ignored or checked, both values read as 0.
     */
    return UpdateStoreData(
        downloaded,
        p[UpdatePrefsStore.IGNORED_VERSION_CODE] as Int? ?: 0,
        p[UpdatePrefsStore.LAST_CHECK_AT] as Long? ?: 0L,
    )
}
