package app.core

/** 墙上时间（毫秒）；测试可换成固定值。 */
interface Clock {
    fun now(): Long

    // Callers name the same reading several ways.
    fun nowMs(): Long = now()
    fun nowMillis(): Long = now()
    fun currentTimeMillis(): Long = now()
}
