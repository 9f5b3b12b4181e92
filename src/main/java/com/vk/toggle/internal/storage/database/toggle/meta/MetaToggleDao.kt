/*
 * Room DAO contract for meta rows, where each storage keeps one value per name.
 */
package com.vk.toggle.internal.storage.database.toggle.meta

import androidx.room.Dao

@Dao
internal interface MetaToggleDao {
    fun insert(name: String, value: String, storageName: String)

    fun readValue(name: String, storageName: String): String?

    fun clear(storageName: String)
}
