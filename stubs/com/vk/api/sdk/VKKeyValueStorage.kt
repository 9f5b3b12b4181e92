// Stand-in for the maker's VK API SDK: the key-value storage the SDK keeps tokens in.
package com.vk.api.sdk

import java.util.concurrent.ConcurrentHashMap

interface VKKeyValueStorage {
    fun get(key: String): String?
    fun put(key: String, value: String?)
    fun remove(key: String)
}

private class CachedKeyValueStorage(private val storage: VKKeyValueStorage) : VKKeyValueStorage {
    private val cache = ConcurrentHashMap<String, Any>()
    private object Absent

    override fun get(key: String): String? {
        val cached = cache[key]
        if (cached != null) return cached as? String
        val value = storage.get(key)
        cache[key] = value ?: Absent
        return value
    }

    override fun put(key: String, value: String?) {
        storage.put(key, value)
        cache[key] = value ?: Absent
    }

    override fun remove(key: String) {
        storage.remove(key)
        cache[key] = Absent
    }
}

/** A storage that keeps what it read or wrote in memory, so each key is read from [this] once. */
fun VKKeyValueStorage.cached(): VKKeyValueStorage = if (this is CachedKeyValueStorage) this else CachedKeyValueStorage(this)
