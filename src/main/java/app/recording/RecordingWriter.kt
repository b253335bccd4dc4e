/*
 * Captured PCM frames pass from offer through a channel to writeLoop, which appends them to the
 * temporary file and tallies bytes and frames. finish closes the channel and waits for the loop to
 * drain. It then saves header plus PCM through files and deletes the temporary file. offer ignores
 * frames until frames is set.
 */
package app.recording

import app.common.AppError
import app.common.AppResult
import app.common.Clock
import app.common.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import java.io.FileOutputStream
import java.io.IOException

/**
 * 采录与写盘：采集来的 PCM 帧经 [offer] 进队列，[writeLoop] 把它们写进临时 PCM 文件；
 * [finish] 补上 WAV 头，交给 [files] 存到保存位置。开录（建临时文件、起 writeLoop）在 LivePresenter。
 */
class RecordingWriter(
    val files: RecordingStore,
    val scope: CoroutineScope,
    private val clock: Clock,
    val logger: Logger,
) {
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /** 队列最多攒这么多帧，写盘跟不上时再来的帧丢掉并计数。 */
    val queueCapacity = 128

    @Volatile var currentFile: RecordingFile? = null
    var lastError: AppError? = null
    var finished = false
    var bytesWritten = 0L
    var frameCount = 0
    var droppedFrames = 0
    @Volatile var frames: Channel<ByteArray>? = null
    var writeJob: Job? = null

    /** 采集到的一帧 PCM；没在录时不收。 */
    fun offer(pcm: ByteArray) {
        val queue = frames ?: return
        // trySend does not suspend. When the queue is full or closed the frame is lost and only
        // counted, so the capture side never blocks.
        if (!queue.trySend(pcm).isSuccess) droppedFrames++
    }

    /**
     * The loop ends only when the channel is closed, which finish does. An IOException stops
     * writing and is kept in lastError for finish to report.
     */
    suspend fun writeLoop(file: RecordingFile, frames: Channel<ByteArray>) {
        try {
            FileOutputStream(file.file).buffered().use { out ->
                for (frame in frames) {
                    out.write(frame)
                    bytesWritten += frame.size
                    frameCount++
                }
            }
        } catch (e: IOException) {
            lastError = AppError.of("LOCAL_AUDIO_RECORD_FAILED", "录音写盘失败：${e.message}", cause = e)
            logger.w("PcmWavRecorder", "录音写盘失败：${file.file.name}", e)
        }
    }

    /** 停止收帧，等写完，再把 WAV 头和 PCM 存成 [name]；临时文件随后删掉。 */
    suspend fun finish(name: String): AppResult<RecordingResult> {
        val file = currentFile ?: return AppResult.Failure(AppError.of("LOCAL_UNKNOWN", "没有在录音"))
        // The channel is closed before the join so writeLoop can drain the queued frames and leave
        // its loop; joining first would wait on a loop that never ends.
        frames?.close()
        frames = null
        writeJob?.join()
        writeJob = null
        currentFile = null
        finished = true
        val error = lastError
        val saved = if (error != null) {
            AppResult.Failure(error)
        } else {
            files.save(name, WavHeaderWriter.buildWavHeader(bytesWritten), file.file)
        }
        file.file.delete()
        val entry = saved.value ?: return AppResult.Failure(saved.error ?: AppError.of("LOCAL_UNKNOWN", "录音保存失败"))
        val dropped = droppedFrames
        droppedFrames = 0
        // The duration below is bytesWritten * 1000 / 32000 ms, so 320000 bytes give 10000 ms.
        logger.i("PcmWavRecorder", "录音结束：${frameCount} 帧，用时 ${clock.currentTimeMillis() - file.startedAt} ms")
        // 16 kHz mono 16-bit is 32000 bytes a second.
        return AppResult.Success(RecordingResult(entry, bytesWritten, bytesWritten * 1000 / 32000, dropped))
    }
}
