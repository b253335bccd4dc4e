/*
 * Sends each log line to three places in turn: Logcat, the in-memory buffer, and the crash
 * reporter once one is set.
 */
package app.log

import app.core.Logger
import app.diagnostics.CrashReporter
import app.logging.LogBuffer

/** 写 Logcat，同时把每行留进 [buffer]；设了 [reporter]（首次使用同意后）也交给它上报。 */
class AppLogger(private val buffer: LogBuffer) : Logger {
    /**
     * Another thread may set the reporter, so the field is volatile; loggers on every thread then
     * see the new value.
     */
    @Volatile
    var reporter: CrashReporter? = null

    override fun i(tag: String, msg: String) {
        Logger.Default.i(tag, msg)
        buffer.add("I/$tag: $msg")
        reporter?.record("info", tag, msg)
    }

    override fun w(tag: String, msg: String, t: Throwable?) {
        Logger.Default.w(tag, msg, t)
        // A throwable is added as its toString in full-width parentheses; with null nothing is
        // added.
        buffer.add("W/$tag: $msg" + (t?.let { "（$it）" } ?: ""))
        reporter?.record("warn", tag, msg + (t?.let { "（$it）" } ?: ""))
    }
}
