/*
 * Milliseconds from System.nanoTime, so 2,500,000,000 ns reads as 2500.
 */
package app.auth.model

import app.core.Clock

/** 单调时钟（毫秒），与登录页的重发倒计时用同一个时基，不受改系统时间影响。 */
object SystemClock2 : Clock {
    override fun now(): Long = System.nanoTime() / 1_000_000
}
