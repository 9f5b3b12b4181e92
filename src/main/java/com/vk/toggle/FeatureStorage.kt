package com.vk.toggle

import com.vk.toggle.internal.storage.StorageHelper

/**
 * Stored toggles of one storage name: server ("common") values and user overrides side by side,
 * with the hash and version of the set the server sent last.
 */
interface FeatureStorage {
    val storageName: String
    val helper: StorageHelper
    var hash: Long
    var version: Int

    fun isEmpty(): Boolean
    fun read(key: String, userValue: Boolean = false): String
    fun contains(key: String, userValue: Boolean = false): Boolean
    fun remove(key: String, userValue: Boolean = false)
    fun removeAll(key: String)
    fun removeAll()
    fun write(key: String, data: String, userValue: Boolean = false)
    fun readForEach(userValue: Boolean = false, block: (StorageEntry) -> Unit)

    data class StorageEntry(val key: String, val value: String)
}
