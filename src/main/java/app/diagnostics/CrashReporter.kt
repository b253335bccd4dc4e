package app.diagnostics

import android.content.Context
import app.core.Logger
import java.io.File

/** Keeps crash reports in [queue] (null when the folder cannot be made) until they are sent. */
class CrashReporter(context: Context) {
    val log: Logger = Logger.Default

    val queue: File? = File(context.filesDir, "crashes").takeIf { it.isDirectory || it.mkdirs() }

    /** The reports still waiting; [installed] tells whether new crashes are queued too. */
    suspend fun flushPending(installed: Boolean) {
        val pending = queue?.listFiles()?.size ?: 0
        log.i("Diagnostics", "待发崩溃 $pending 份（installed=$installed）")
    }

    companion object {
        @Volatile
        var instance: CrashReporter? = null
    }
}

/** Writes an uncaught exception to [queue], then hands it to [previous]. */
class CrashHandler(
    private val reporter: CrashReporter,
    private val previous: Thread.UncaughtExceptionHandler?,
    private val queue: File,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, error: Throwable) {
        runCatching { File(queue, "crash-${System.currentTimeMillis()}.txt").writeText(error.stackTraceToString()) }
            .onFailure { reporter.log.w("Diagnostics", "崩溃写入失败", it) }
        previous?.uncaughtException(thread, error)
    }
}
