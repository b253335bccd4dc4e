package app.recording

import java.io.File

/** 采录中的临时 PCM 文件（cacheDir/recording-tmp/rec-<ms>.pcm）与它开始的时间。 */
data class RecordingFile(val file: File, val startedAt: Long)
