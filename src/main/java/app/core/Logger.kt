/*
 * A two-method logging interface: implementers supply i and w, and info, log, warn and recordError
 * all route to those two. recordError logs at warning level under the tag "Error", with the
 * throwable's toString as the message. Default writes to Android Logcat only.
 */
package app.core

import android.util.Log

/** 应用日志：按 tag 写一行信息或警告，警告可带异常。 */
interface Logger {
    fun i(tag: String, msg: String)

    fun w(tag: String, msg: String, t: Throwable? = null)

    // Callers name the same two levels several ways.
    fun info(tag: String, msg: String) = i(tag, msg)
    fun log(tag: String, msg: String) = i(tag, msg)
    fun warn(tag: String, msg: String, t: Throwable? = null) = w(tag, msg, t)

    /** 捕获到、不致命的异常。 */
    fun recordError(t: Throwable) = w("Error", t.toString(), t)

    companion object {
        /** 只写 Logcat。 */
        val Default: Logger = object : Logger {
            override fun i(tag: String, msg: String) {
                Log.i(tag, msg)
            }

            override fun w(tag: String, msg: String, t: Throwable?) {
                Log.w(tag, msg, t)
            }
        }
    }
}
