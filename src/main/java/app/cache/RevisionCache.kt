package app.cache

/**
 * At most [capacity] values by key, each stored under a revision; a read for another revision
 * misses. [clock] dates the entries.
 */
class RevisionCache<K, V>(private val clock: () -> Long, private val capacity: Int = 16) {
    class Entry<V>(val revision: Long, val value: V, val storedAt: Long)

    /** Least recently used first. */
    val entries = object : LinkedHashMap<K, Entry<V>>(capacity, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, Entry<V>>) = size > capacity
    }

    @Synchronized
    fun put(revision: Long, key: K, value: V) {
        entries[key] = Entry(revision, value, clock())
    }

    /** The entry for [revision] stored less than [maxAgeMs] ago. */
    @Synchronized
    fun getFresh(key: K, revision: Long, maxAgeMs: Long): Entry<V>? =
        getStale(key, revision)?.takeIf { clock() - it.storedAt < maxAgeMs }

    /** The entry for [revision], however old. */
    @Synchronized
    fun getStale(key: K, revision: Long): Entry<V>? = entries[key]?.takeIf { it.revision == revision }

    @Synchronized
    fun clear() = entries.clear()
}
