package com.vk.toggle.internal.storage.database.toggle

/**
 * Rows of one toggle table: a value by toggle name within a storage. Inserting a name replaces
 * the row that name already has in that storage.
 */
internal interface ToggleValueDao {
    fun insert(name: String, value: String, storageName: String)

    fun readValue(name: String, storageName: String): String?

    fun readValues(storageName: String): List<ToggleValue>

    fun clear(name: String, storageName: String)

    fun clear(storageName: String)
}
