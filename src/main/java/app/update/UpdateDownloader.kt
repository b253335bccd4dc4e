/*
 * Declares the download contract and its progress callback, plus the errors and choices around
 * downloading an install package.
 */
package app.update

import java.io.File

/** 把安装包下载到 targetFile：校验大小与 SHA-256，按 onProgress 回报进度。 */
interface UpdateDownloader {
    /**
     * Success or failure comes back as a Result, not as a thrown exception.
     */
    suspend fun download(
        url: String,
        targetFile: File,
        sha256: String,
        sizeBytes: Long,
        onProgress: DownloadProgressListener,
    ): Result<Unit>
}

/**
 * Being a fun interface, it can be passed as a lambda.
 */
fun interface DownloadProgressListener {
    fun onProgress(downloaded: Long, total: Long)
}

/** 不可重试的下载错误（地址取不到、校验不符、存不下）。 */
class InstallException(message: String) : Exception(message)

/**
 * Another name for InstallException.
 */
typealias DownloadException = InstallException

class InstallPermissionException(message: String) : Exception(message)

/**
 * The three answers to whether a download should begin.
 */
enum class DownloadDecision { Start, Skip, AskFirst }
