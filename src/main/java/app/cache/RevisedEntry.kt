/*
 * Holds a cached value together with its fetch time and revision number.
 */
package app.cache

/** 带版本号的缓存条目：值、取回时间与版本号。 */
data class RevisedEntry<V>(val value: V, val fetchedAtMs: Long, val revision: Long) {
    override fun toString(): String = "Entry(value=$value, fetchedAtMs=$fetchedAtMs, revision=$revision)"
}
