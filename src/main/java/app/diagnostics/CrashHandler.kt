/*
 * Hooks uncaught exceptions: it writes a crash file through reporter.save, swallowing any failure
 * there, then passes the same thread and exception to the previous handler if one was set.
 */
package app.diagnostics

import java.io.File

/** 未捕获异常：先把报告落盘到 [queue]，再交给原来的处理器。 */
class CrashHandler(
    private val reporter: CrashReporter,
    private val previous: Thread.UncaughtExceptionHandler?,
    private val queue: File,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, e: Throwable) {
        runCatching { reporter.save(queue, thread, e) }
        previous?.uncaughtException(thread, e)
    }
}
