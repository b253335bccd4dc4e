/*
 * Persists the chosen recording location in SharedPreferences and reads it back. saveLocation
 * first checks that SAF_TREE comes with a non-blank tree URI. It then runs a write probe through
 * RecordingTransfer on the IO dispatcher. Only when the probe succeeds are the tier and tree URI
 * stored. On failure the stored values stay untouched, and the error names the location that was
 * kept. The read methods fall back to defaults, so they work before anything has been saved.
 */
package app.recording

import android.content.SharedPreferences
import app.core.AuthError
import app.core.AuthResult
import app.core.Failure
import app.core.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecordingLocationStore(
    private val prefs: ServiceHolder,
    private val transfer: RecordingTransfer,
) {

    /** 换落地位置。SAF_TREE 必须给 treeUri。先试写，成功才落 prefs；失败保持原位置不动。 */
    suspend fun saveLocation(target: StorageLocation, treeUri: String?): AuthResult {
        val kept = currentTier()
        // An empty or whitespace URI is treated like a missing one. The probe never runs in that
        // case.
        if (target == StorageLocation.SAF_TREE && (treeUri == null || treeUri.isBlank())) {
            return Failure(AuthError(
                code = "LOCAL_AUDIO_RECORD_FAILED",
                message = "改不了：还没有选文件夹。请先点「选择文件夹…」挑一个。",
                details = "assign(saf) without treeUri; kept=${kept.storageTier}",
            ))
        }
        // The probe result decides everything that follows. A Failure here leaves the stored
        // values exactly as they were.
        val probe: AuthResult = withContext(Dispatchers.IO) { transfer.transferTarget(target, treeUri) }
        return when (probe) {
            is Success -> {
                (prefs.value as SharedPreferences).edit()
                    .putString("recording.location.tier", target.storageTier)
                    // treeUri 仅在 SAF_TREE 时有意义；切走就清。
                    .putString("recording.location.treeUri", if (target == StorageLocation.SAF_TREE) treeUri else null)
                    .apply()
                Success(target)
            }
            is Failure -> Failure(AuthError(
                code = probe.error.code,
                message = "改不了：这个位置写不进去，已保持原来的保存位置（" +
                    kept.storageTierLabel + "）。换个文件夹再试，或者继续用现在的。",
                retryable = true,
                cause = probe.error.cause,
                details = "assign(${target.storageTier}) probe failed; kept=${kept.storageTier}; " +
                    probe.error.summary(),
            ))
        }
    }

    fun currentTier(): StorageLocation {
        val tier = (prefs.value as SharedPreferences).getString("recording.location.tier", null)
        // A missing tier, or a stored string that matches no entry, resolves to RECORDINGS.
        return StorageLocation.entries.firstOrNull { it.storageTier == tier } ?: StorageLocation.RECORDINGS
    }

    /** SAF 树 URI；仅在当前位置为 SAF_TREE 且非空白时返回。 */
    fun currentTreeUri(): String? {
        val v = (prefs.value as SharedPreferences).getString("recording.location.treeUri", null) ?: return null
        // A leftover URI is ignored unless the current tier is SAF_TREE.
        if (currentTier() != StorageLocation.SAF_TREE) return null
        return if (v.isBlank()) null else v
    }

}
