package com.vk.toggle.internal.storage

/** Where toggle storages keep their values (user and app tables) and meta data (hash, version). */
interface FeatureRepository {
    fun insertValue(userValue: Boolean, name: String, value: String, storageName: String)
    fun insertMeta(name: String, value: String, storageName: String)
    fun readValueFrom(userValue: Boolean, name: String, storageName: String): String?
    fun readMeta(name: String, storageName: String): String?
    fun removeValue(key: String, storageName: String)
    fun removeValue(userValue: Boolean, key: String, storageName: String)
    fun readAll(userValue: Boolean, storageName: String): List<Pair<String, String>>
    fun clearAll(storageName: String)
}
