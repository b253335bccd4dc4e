/*
 * Holds one disk snapshot read back: its JSON text and the timestamp stored with it.
 */
package app.cache

/** 落盘快照的读取结果：JSON 文本 + 存盘时记下的时间戳。 */
data class JsonEntry(val json: String, val fetchedAtMs: Long) {
    override fun toString(): String = "Entry(json=$json, fetchedAtMs=$fetchedAtMs)"
}
