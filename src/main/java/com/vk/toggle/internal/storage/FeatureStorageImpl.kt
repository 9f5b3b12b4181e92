/*
 * Passes every toggle read and write straight to a FeatureRepository, tagged with this storage's
 * name, so several storages can share one repository. Hash and version are kept as meta strings
 * and parsed back on each read. Nothing is cached here: each call is a repository query.
 */
package com.vk.toggle.internal.storage

import com.vk.toggle.FeatureStorage

/**
 * A storage that reads and writes straight through to the repository, without a cache.
 * [ReadWriteSyncFeatureStorage] is the cached form.
 */
internal class FeatureStorageImpl(
    name: String,
    private val storageDbProvider: Lazy<FeatureRepository>,
) : FeatureStorage {

    override val storageName: String = name

    /**
     * Read through the Lazy each time, so the repository is built on first use rather than when
     * the storage is made.
     */
    val repository: FeatureRepository get() = storageDbProvider.value

    override val helper: StorageHelper = ToggleStorageHelper(this)

    /**
     * A missing or non-numeric meta value reads as 0.
     */
    override var hash: Long
        get() = repository.readMeta(META_HASH, storageName)?.toLongOrNull() ?: 0L
        set(value) = repository.insertMeta(META_HASH, value.toString(), storageName)

    override var version: Int
        get() = repository.readMeta(META_VERSION, storageName)?.toIntOrNull() ?: 0
        set(value) = repository.insertMeta(META_VERSION, value.toString(), storageName)

    /**
     * With no stored hash this is true; ToggleManager.applyUpdate turns a computed hash of 0 into
     * 1, so any applied update makes it false.
     */
    override fun isEmpty(): Boolean = hash == 0L

    /**
     * A missing key gives "" rather than null; contains is the way to tell "absent" from "stored
     * empty".
     */
    override fun read(key: String, userValue: Boolean): String =
        repository.readValueFrom(userValue, key, storageName) ?: ""

    override fun contains(key: String, userValue: Boolean): Boolean =
        repository.readValueFrom(userValue, key, storageName) != null

    override fun remove(key: String, userValue: Boolean) = repository.removeValue(userValue, key, storageName)

    override fun removeAll(key: String) = repository.removeValue(key, storageName)

    override fun removeAll() = repository.clearAll(storageName)

    override fun write(key: String, data: String, userValue: Boolean) =
        repository.insertValue(userValue, key, data, storageName)

    override fun readForEach(userValue: Boolean, block: (FeatureStorage.StorageEntry) -> Unit) {
        // The repository returns (key, value) pairs, which are wrapped into entries one by one.
        repository.readAll(userValue, storageName).forEach { block(FeatureStorage.StorageEntry(it.first, it.second)) }
    }

    private companion object {
        const val META_HASH = "hash"
        const val META_VERSION = "version"
    }
}
