/*
 * Keeps feature strings and the hash and version metadata of one named storage in memory in front
 * of a FeatureRepository, which is resolved only on first use. Reads look in the map first and
 * fall back to the repository, saving any value found there. Writes and removals change the map
 * and the repository together under the write lock. Metadata stays at its MIN_VALUE sentinel until
 * first read and is reset by removeAll(), so the next read reloads it.
 */
package com.vk.toggle.internal.storage

import com.vk.toggle.FeatureStorage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

internal class ReadWriteSyncFeatureStorage(override val storageName: String, private val repositoryProvider: Lazy<FeatureRepository>) : FeatureStorage {

    private val repository: FeatureRepository
        get() = repositoryProvider.value

    override val helper: ToggleStorageHelper = ToggleStorageHelper(this)

    private val cache = ConcurrentHashMap<String, String>()

    private val lock = ReentrantReadWriteLock()

    /**
     * MIN_VALUE marks the hash as not yet loaded; a missing stored value loads as 0.
     */
    private var cachedHash = Long.MIN_VALUE
    override var hash: Long
        get() {
            lock.read {
                if (cachedHash == Long.MIN_VALUE) {
                    cachedHash = repository.readMeta("hash", storageName)?.toLong() ?: 0
                }
                return cachedHash
            }
        }
        set(value) = lock.write {
            repository.insertMeta("hash", value.toString(), storageName)
            cachedHash = value
        }

    private var cachedVersion = Int.MIN_VALUE
    override var version: Int
        get() {
            lock.read {
                if (cachedVersion == Int.MIN_VALUE) {
                    cachedVersion = repository.readMeta("version", storageName)?.toInt() ?: 0
                }
                return cachedVersion
            }
        }
        set(value) = lock.write {
            repository.insertMeta("version", value.toString(), storageName)
            cachedVersion = value
        }


    /**
     * A hash of 0 means none was stored, since the getter turns a missing hash into 0.
     */
    override fun isEmpty(): Boolean {
        return hash == 0L
    }

    /**
     * Returns an empty string when neither the map nor the repository has the key; a repository
     * hit is saved into the map.
     */
    override fun read(key: String, userValue: Boolean) =
            lock.read {
                cache[cacheKey(key, userValue)]
                        ?: repository.readValueFrom(userValue, key, storageName)?.also { cache[cacheKey(key, userValue)] = it }
                        ?: ""
            }

    /**
     * Uses the same lookup as read(), so a found value is also cached; true only when one of the
     * two has a value.
     */
    override fun contains(key: String, userValue: Boolean): Boolean {
        return lock.read {
            cache[cacheKey(key, userValue)]
                    ?: repository.readValueFrom(userValue, key, storageName)?.also { cache[cacheKey(key, userValue)] = it }
        } != null
    }

    override fun remove(key: String, userValue: Boolean) = lock.write {
        cache.remove(cacheKey(key, userValue))
        repository.removeValue(userValue, key, storageName)
    }

    override fun removeAll(key: String) = lock.write {
        cache.remove(cacheKey(key, false))
        cache.remove(cacheKey(key, true))
        repository.removeValue(key, storageName)
    }

    /**
     * Resetting the sentinels makes the next hash or version read reload from the repository.
     */
    override fun removeAll() = lock.write {
        cachedHash = Long.MIN_VALUE
        cachedVersion = Int.MIN_VALUE
        cache.clear()
        repository.clearAll(storageName)
    }

    override fun write(key: String, data: String, userValue: Boolean) = lock.write {
        cache[cacheKey(key, userValue)] = data
        repository.insertValue(userValue, key, data, storageName)
    }

    override fun readForEach(userValue: Boolean, action: (FeatureStorage.StorageEntry) -> Unit) {
        lock.read {
            // Read only so that hash and version get loaded under the same lock as the entries.
            hash
            version
            repository.readAll(userValue, storageName).forEach {
                cache[cacheKey(it.first, userValue)] = it.second
                action(FeatureStorage.StorageEntry(it.first, it.second))
            }
        }
    }

    companion object {
        /**
         * Builds a storage with the same name over the given storage's repository, which is read
         * lazily on first use.
         */
        fun migrate(storage: FeatureStorageImpl): ReadWriteSyncFeatureStorage {
            synchronized(this) {
                return ReadWriteSyncFeatureStorage(storage.storageName, lazy { storage.repository })
            }
        }

        /**
         * The flag becomes a suffix, so key "dark" maps to "darkuser" or "darkcommon".
         */
        private fun cacheKey(key: String, userValue: Boolean) = "$key${if (userValue) "user" else "common"}"

    }

}
