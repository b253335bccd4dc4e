/*
 * Downloads a release file over OkHttp into a sibling .part file, resuming from an existing
 * partial file with an HTTP Range request, then checks size and SHA-256 before renaming it to the
 * target. download switches to Dispatchers.IO and repeats downloadOnce up to maxRetries times,
 * waiting computeBackoff between IOException failures, while an InstallException ends it at once.
 * downloadOnce rehashes the kept prefix so the digest spans the whole file; a 200 reply restarts
 * from byte zero and a 206 reply appends. Progress is reported every 256 KiB and once more at the
 * end.
 */
package app.update

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class ApkDownloader(val client: OkHttpClient) : UpdateDownloader {
    val maxRetries = 4
    val baseDelayMillis = 1000L
    val maxDelayMillis = 30_000L
    val sleep: suspend (Long) -> Unit = { delay(it) }

    override suspend fun download(
        url: String,
        targetFile: File,
        sha256: String,
        sizeBytes: Long,
        onProgress: DownloadProgressListener,
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // 先写入 .part 文件，校验通过后再改名为目标文件
        val partFile = File(targetFile.path + ".part")
        // Only IOException is retried; cancellation and any other exception propagate out of
        // withContext.
        var lastFailure: IOException? = null
        for (attempt in 1..maxRetries) {
            try {
                downloadOnce(url, partFile, targetFile, sha256, sizeBytes) { downloaded, total ->
                    onProgress.onProgress(downloaded, total)
                }
                return@withContext Result.success(Unit)
            } catch (e: InstallException) {
                // 不可重试的错误，直接失败
                return@withContext Result.failure(e)
            } catch (e: IOException) {
                lastFailure = e
                // No sleep follows the last attempt, so the final failure is returned without
                // delay.
                if (attempt < maxRetries) sleep(computeBackoff(attempt))
            }
        }
        // Non-null here because reaching this line means every attempt caught an IOException.
        Result.failure(checkNotNull(lastFailure))
    }

    private suspend fun downloadOnce(
        url: String,
        partFile: File,
        targetFile: File,
        sha256: String,
        sizeBytes: Long,
        onProgress: (downloaded: Long, total: Long) -> Unit,
    ) {
        val digest = MessageDigest.getInstance("SHA-256")

        // 已下载字节数：仅当部分文件是“合法的续接”时才采纳（0 < 字节数 < 总大小）。
        var downloaded = if (
            sizeBytes > 0 && partFile.isFile &&
            partFile.length() > 0 && partFile.length() < sizeBytes
        ) {
            // Example: sizeBytes 10,000,000 with a 4,000,000-byte part file resumes with Range
            // bytes=4000000-; an empty, full-size or larger part file, or an unknown sizeBytes,
            // starts over and is truncated on open.
            val prefixBytes = partFile.length()

            // 续传时先把已有前缀读一遍，恢复 SHA-256 的计算状态。
            partFile.inputStream().use { readStream ->
                val readBuffer = ByteArray(1 shl 16)
                while (true) {
                    val read = readStream.read(readBuffer)
                    if (read < 0) break
                    digest.update(readBuffer, 0, read)
                }
            }

            prefixBytes
        } else {
            0L
        }
        var lastReported = downloaded

        val request = Request.Builder()
            .url(url)
            .apply { if (downloaded > 0L) header("Range", "bytes=$downloaded-") }
            .build()

        var total = 0L
        client.newCall(request).execute().use { response ->
            val status = response.code
            val body = response.body
            when {
                status == 200 -> {
                    // A 200 carries the whole file even when a Range was sent, so the prefix hash
                    // and count are dropped; downloaded becoming 0 also opens the part file
                    // without append.
                    digest.reset()
                    // Prefers the declared size, then a positive Content-Length, else 0, which
                    // listeners receive as an unknown total.
                    total = if (sizeBytes > 0) sizeBytes else body?.contentLength()?.takeIf { it > 0 } ?: 0L
                    downloaded = 0L
                }
                status == 206 -> {
                    total = resolveTotalSize(response, sizeBytes)
                }
                // 408, 429 and 5xx become IOException and are retried; any other status, such as
                // 404 or 416, throws InstallException and stops retrying.
                status == 429 || status == 408 -> throw IOException("下载失败：HTTP $status")
                status in 500..599 -> throw IOException("下载失败：HTTP $status")
                else -> throw InstallException("下载失败：HTTP $status（这个地址取不到安装包）")
            }

            if (body == null) throw IOException("下载失败：响应为空")

            body.source().inputStream().use { input ->
                BufferedOutputStream(FileOutputStream(partFile, downloaded > 0), 1 shl 13).use { out ->
                    val buffer = ByteArray(1 shl 10 shl 6)
                    while (true) {
                        // Lets cancellation stop the copy between 64 KiB chunks; the part file
                        // keeps its bytes for a later resume.
                        coroutineContext.ensureActive()
                        val read = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        digest.update(buffer, 0, read)
                        downloaded += read
                        // 每 256KB 回报一次进度
                        if (downloaded - lastReported >= (1 shl 8 shl 10)) {
                            onProgress(downloaded, total)
                            lastReported = downloaded
                        }
                    }
                }
            }
        }
        onProgress(downloaded, total)

        // 大小校验在 SHA 校验之前：被截断时给出明确原因，而不是只报 SHA 不符。
        if (sizeBytes > 0 && downloaded != sizeBytes) {
            // An IOException, so the attempt is retried: a shorter part file resumes, one at or
            // past sizeBytes restarts from zero.
            throw IOException("下载不完整：期望 $sizeBytes 字节，实际 $downloaded")
        }

        val actualSha256 = digest.digest().joinToString("") { "%02x".format(it) }
        if (!actualSha256.equals(sha256, ignoreCase = true)) {
            // Deleting the part file makes the next download call start from byte zero instead of
            // resuming bad data.
            partFile.delete()
            throw InstallException("安装包校验失败（内容与服务器声明的不一致）")
        }

        // Removed first because File.renameTo can fail when the destination already exists.
        targetFile.delete()
        if (!partFile.renameTo(targetFile)) {
            throw InstallException("无法保存安装包（重命名失败）")
        }
    }

    /**
     * 计算第 attempt 次重试前的等待时间：指数增长（上限 maxDelayMillis），
     * 取其一半再加上 [0, 一半] 的随机抖动，至少 2 毫秒。
     *
     * @param attempt 重试次数（从 1 开始）。
     */
    fun computeBackoff(attempt: Int): Long {
        // Example: attempt 1 gives raw 1000 and a wait in 500..1000 ms; attempt 3 gives 4000 and
        // 2000..4000; attempt 6 gives 32000, capped to 30000, so 15000..30000.
        val raw = baseDelayMillis shl (attempt - 1)
        val capped = raw.coerceAtMost(maxDelayMillis)
        val low = capped / 2
        val jitter = (0L..low).random()
        return (low + jitter).coerceAtLeast(2L)
    }

    /**
     * 206 响应：从 Content-Range 的总长部分取总大小；
     * 与预期大小不一致时报错，未给出预期大小时以 Content-Range 为准。
     */
    private fun resolveTotalSize(response: Response, sizeBytes: Long): Long {
        // For Content-Range "bytes 500-999/1000" this yields 1000; a * or non-numeric total yields
        // null.
        val fromContentRange = response.header("Content-Range")
            ?.substringAfterLast('/')
            ?.trim()
            ?.takeUnless { it == "*" }
            ?.toLongOrNull()

        return when {
            // Without an expected size the header decides, falling back to 0 when it is absent or
            // unusable.
            sizeBytes <= 0 -> fromContentRange ?: 0L
            fromContentRange == null || fromContentRange == sizeBytes -> sizeBytes
            else -> throw InstallException("服务器上的安装包与预期不一致（大小 $fromContentRange ≠ $sizeBytes）")
        }
    }
}
