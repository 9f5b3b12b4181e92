package com.vk.toggle.internal.storage

import com.vk.toggle.FeatureManager.Toggle

/** Reads and writes whole toggles of a storage. */
interface StorageHelper {
    fun restore(key: String, userValue: Boolean = false): Toggle

    /** Saves [toggle]; true when the manager uses its key. */
    fun save(toggle: Toggle, userValue: Boolean = false): Boolean
}
