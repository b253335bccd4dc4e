/*
 * The production Clock: each now() call reads System.currentTimeMillis.
 */
package app.core

/** 系统时钟：[System.currentTimeMillis]。 */
object SystemClock : Clock {
    override fun now(): Long = System.currentTimeMillis()
}
