/*
 * Keeps at most config.maxEntries entries. The map runs in access order, so each insert that goes
 * over the limit evicts the least recently used entry.
 */
package app.cache

import app.config.CacheConfig

class LruCache<K : Any, V : Any>(private val config: CacheConfig) :
    LinkedHashMap<K, RevisedEntry<V>>(MAP_CAPACITY, MAP_LOAD_FACTOR, true) {

    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, RevisedEntry<V>>): Boolean =
        size > config.maxEntries

    companion object {
        private const val MAP_CAPACITY = 16
        private const val MAP_LOAD_FACTOR = 0.75f
    }
}
