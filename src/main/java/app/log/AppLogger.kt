package app.log

import app.core.Logger
import app.logging.LogBuffer

/** 写 Logcat，同时把每行留进 [buffer]。 */
class AppLogger(private val buffer: LogBuffer) : Logger {
    override fun i(tag: String, msg: String) {
        Logger.Default.i(tag, msg)
        buffer.add("I/$tag: $msg")
    }

    override fun w(tag: String, msg: String, t: Throwable?) {
        Logger.Default.w(tag, msg, t)
        buffer.add("W/$tag: $msg" + (t?.let { "（$it）" } ?: ""))
    }
}
