/*
 * Keeps results in a synchronized in-memory map. get is final, so subclasses can only hook into
 * save, and entries stay until clear is called.
 */
package ru.pelraro.search.metasearch.data.cache

import java.util.Collections

open class RuntimeCache<T, CACHE_KEY> : SearchCache<T, CACHE_KEY> {
    private val storage: MutableMap<CACHE_KEY, T> = Collections.synchronizedMap(HashMap())

    final override suspend fun get(key: CACHE_KEY): T? {
        return storage[key]
    }

    override suspend fun save(key: CACHE_KEY, result: T) {
        storage[key] = result
    }

    fun clear() {
        storage.clear()
    }
}
