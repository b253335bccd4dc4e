/*
 * A ring of log lines. Its two methods are synchronized, so adds and snapshots from several
 * threads never interleave.
 */
package app.logging

/** 最近 [capacity] 行日志，满了丢最早的一行。 */
class LogBuffer(private val capacity: Int) {
    private val lines = ArrayDeque<String>()

    @Synchronized
    fun add(line: String) {
        // With capacity 3, the fourth add drops the oldest line first.
        if (lines.size == capacity) lines.removeFirst()
        lines.addLast(line)
    }

    /** 由旧到新。 */
    @Synchronized
    fun snapshot(): List<String> = lines.toList()
}
