/*
 * Wraps a RecordingWriter built from the store with retention-based cleanup, and publishes
 * RecordingUiState through a StateFlow. save() is the end-of-session path: when the writer has a
 * current file, it builds a timestamped filename from startedAt and title, asks the writer to
 * finish, and updates the state. Only a successful save runs cleanup(). cleanup() lists the store
 * and deletes entries older than the retention period, sending public entries through the media
 * store and private ones through a canonical-path check against the store directory. Callers set
 * title and startedAt before calling save.
 */
package app.recording

import app.common.AppError
import app.common.AppResult
import app.common.Clock
import app.common.Logger
import app.media.MediaQueries
import app.util.ByteFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.io.File
import java.util.Locale

/**
 * 落盘层门面：组合 [RecordingWriter]（采录与写盘）+ 保留期清理。
 *
 * 保留期由 [retentionProvider] 给出（天数 / [RetentionPolicy.FOREVER]）。
 * 写盘细节见 [RecordingWriter]；文件存储见 [RecordingStore]；时间取自 [Clock]。
 */
class RecordingManager(
    val store: RecordingStore,
    private val clock: Clock,
    scope: CoroutineScope,
    val logger: Logger,
    private val isEnabled: () -> Boolean,
    private val retentionProvider: () -> RetentionPolicy,
) {
    /**
     * save() checks writer.currentFile to tell whether a recording is in progress.
     */
    val writer = RecordingWriter(store, scope, clock, logger)
    var title: String? = null
    var startedAt: Long? = null

    /**
     * isEnabled and the store location are read once here, and afterwards enabled is refreshed
     * only by save() when nothing is being recorded.
     */
    val state = MutableStateFlow(
        RecordingUiState(enabled = isEnabled(), location = store.location()),
    )
    val stateFlow: StateFlow<RecordingUiState> = state.asStateFlow()

    /** 「保存本地」是否开着（LivePresenter 开麦后据此决定录不录）。 */
    fun saveLocally(): Boolean = isEnabled()

    /**
     * 按保留期清理过期录音：公共目录录音经媒体库删除，私有目录录音只删本应用录音文件夹内的文件。
     * **[RetentionPolicy.FOREVER]（永久）跳过清理**，只记录已占用体量。
     */
    fun cleanup(): AppResult<CleanupReport> {
        // Read on each call, so a changed retention setting applies at the next cleanup.
        val retention = retentionProvider()
        val listed = store.list()
        val entries = listed.value
        if (entries == null) {
            val error = listed.error
            logger.w("Recording", "保留期清理跳过（列举失败）：${error?.message}")
            return AppResult.Failure(error ?: AppError.of("LOCAL_UNKNOWN", "列举录音失败"))
        }
        // 永久：跳过清理，只记录已占用体量。
        if (retention == RetentionPolicy.FOREVER) {
            val totalBytes = entries.sumOf { it.sizeBytes }
            logger.i("Recording", "保留期=永久：跳过清理（已占用 ${ByteFormatter.formatBytes(totalBytes)}）")
            return AppResult.Success(CleanupReport(examined = entries.size, deleted = 0, failed = 0, reason = "永久保留"))
        }
        val now = clock.currentTimeMillis()
        // Converts days to milliseconds, e.g. 7 → 604,800,000. When days is null and the policy is
        // not FOREVER, nothing expires.
        val retMs = retention.days?.let { it.toLong() * 86_400_000L }
        val expired = if (retMs != null) {
            // Entries with createdAtMs ≤ 0 never expire. An entry exactly retMs old counts as
            // expired, e.g. one created 7 days ago under a 7-day policy is deleted.
            entries.filter { it.createdAtMs > 0 && now - it.createdAtMs >= retMs }
        } else {
            emptyList()
        }
        var cleared = 0
        var failed = 0
        for (it in expired) {
            val removed: AppResult<Unit> = if (it.hasUri) {
                val mediaStore = store.mediaStore
                // A missing media store counts the entry as failed rather than silently skipping
                // it.
                if (mediaStore == null) {
                    AppResult.Failure(AppError.of("LOCAL_UNKNOWN", "媒体库不可用，无法删除 ${it.displayName}"))
                } else {
                    // Exceptions become Failure, while a delete that touches 0 rows still counts
                    // as success.
                    runCatching {
                        // 只删归属本应用包名的行。
                        mediaStore.delete(
                            it.uri,
                            MediaQueries.SELECTION_OWNED_BY_PACKAGE,
                            MediaQueries.selectionArgsOwnedBy(store.context.packageName),
                        )
                    }.fold(
                        onSuccess = { deleted ->
                            store.logger.i("RecordingFiles", "删除录音 ${it.displayName}：影响 $deleted 行")
                            AppResult.Success(Unit)
                        },
                        onFailure = { th ->
                            store.logger.w("RecordingFiles", "删除录音失败 ${it.displayName}", th)
                            AppResult.Failure(
                                AppError.of(
                                    "LOCAL_UNKNOWN",
                                    "删除录音失败：${th.message ?: th::class.simpleName}",
                                    cause = th,
                                ),
                            )
                        },
                    )
                }
            } else {
                // canonical 边界校验：解析后父目录不是录音目录的（如含 `..`）一律拒删。
                val dir = store.dir()
                // The path is rebuilt from displayName inside the store directory, not taken from
                // localPath.
                val target = File(dir, it.displayName)
                val canonicalDir = dir.canonicalFile
                val canonicalTarget = runCatching { target.canonicalFile }.getOrNull()
                when {
                    canonicalTarget == null ->
                        AppResult.Failure(AppError.of("LOCAL_UNKNOWN", "无法解析录音路径：${it.displayName}"))
                    // The parent must equal the directory exactly, so names such as "sub/a.wav"
                    // are refused too.
                    canonicalTarget.parentFile != canonicalDir -> {
                        store.logger.w("RecordingFiles", "拒绝删除私有目录之外的路径：${canonicalTarget.absolutePath}")
                        AppResult.Failure(
                            AppError.of(
                                "LOCAL_UNKNOWN",
                                "拒绝删除：${it.displayName} 不在本应用录音文件夹内（只清理本应用产生的文件）",
                            ),
                        )
                    }
                    else -> runCatching {
                        // A target that is missing or not a regular file is not deleted and still
                        // counts as success.
                        if (canonicalTarget.isFile && !canonicalTarget.delete()) {
                            error("delete() 返回 false")
                        }
                    }.fold(
                        onSuccess = { AppResult.Success(Unit) },
                        onFailure = { th ->
                            store.logger.w("RecordingFiles", "删除录音文件失败 ${canonicalTarget.absolutePath}", th)
                            AppResult.Failure(
                                AppError.of(
                                    "LOCAL_UNKNOWN",
                                    "删除录音失败：${th.message ?: th::class.simpleName}",
                                    cause = th,
                                ),
                            )
                        },
                    )
                }
            }
            if (removed.isSuccess) {
                cleared++
            } else {
                failed++
                logger.w("Recording", "清理失败 ${it.displayName}：${removed.error?.message}")
            }
        }

        // Stays quiet when nothing expired.
        if (cleared > 0 || failed > 0) {
            logger.i("Recording", "保留期清理（${retention.label}）：到期 ${expired.size}，删除 $cleared，失败 $failed")
        }
        // examined counts every listed entry, not only the expired ones.
        return AppResult.Success(CleanupReport(examined = entries.size, deleted = cleared, failed = failed, reason = null))
    }

    /**
     * 会话结束：若在录则封口并落盘；保存成功后按保留期清理。
     */
    suspend fun save(): RecordingOutcome {
        // 未在采录：只同步开关状态。
        if (writer.currentFile == null) {
            val enabled = isEnabled()
            state.value = state.value.copy(enabled = enabled, active = false, elapsedSeconds = 0)
            // Not recording: NothingToSave when saving is enabled, NotRecording when it is
            // disabled.
            return if (enabled) RecordingOutcome.NothingToSave else RecordingOutcome.NotRecording
        }

        // Without a startedAt the save time is used, and negative times are clamped to the epoch.
        val d = startedAt ?: clock.currentTimeMillis()
        // Locale.US keeps the digits ASCII, giving eight date digits, a dash and six time digits
        // in the device's time zone.
        val dateStr = java.text.SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(java.util.Date(d.coerceAtLeast(0L)))
        // 会名净化：只留 ASCII 字母数字，截前 8 位；为空则文件名不带会名。
        val slug = buildString {
            for (c in title.orEmpty()) {
                // For example, the title "Team Sync 2" becomes "TeamSync2" and is then cut to
                // "TeamSync". A title with no ASCII letters or digits leaves the slug null.
                if (c.isLetterOrDigit() && c.code < 0x80) {
                    append(c)
                }
            }
        }.take(8).ifEmpty { null }
        val filename = buildString {
            append("译匣子-")
            append(dateStr)
            if (slug != null) {
                append('-')
                append(slug)
            }
            append(".wav")
        }

        val finalize = writer.finish(filename)

        val res = finalize.value
        // A null value means finish failed: the state is marked inactive with the problem message,
        // and cleanup is skipped.
        if (res == null) {
            val err = finalize.error ?: AppError.of("LOCAL_UNKNOWN", "录音保存失败")
            logger.w("Recording", "录音保存失败：${err.message}")
            state.value = state.value.copy(active = false, lastProblem = err.displayMessage(), elapsedSeconds = 0)
            return RecordingFailed(err)
        }
        logger.i(
            "Recording",
            "录音已落盘：${res.entry.displayName}（${res.dataBytes} B，${ByteFormatter.formatDuration(res.durationMs)}，丢帧 ${res.droppedFrames}）",
        )
        // recordedSessionId 记下本次会名。
        state.value = state.value.copy(
            active = false,
            lastSaved = res.entry,
            recordedSessionId = title,
            lastProblem = null,
            elapsedSeconds = 0,
        )
        // Its result is ignored. The file just saved is listed but is too new to expire.
        cleanup()
        return RecordingSaved(res)
    }
}
