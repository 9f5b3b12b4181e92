/*
 * Defines the name, value and storage name columns shared by toggle value rows, and the id column
 * name that entities use for their primary key.
 */
package com.vk.toggle.internal.storage.database.toggle

import androidx.room.ColumnInfo

internal class ToggleValue(
    @ColumnInfo(name = COL_NAME)
    val name: String,

    @ColumnInfo(name = COL_VALUE)
    val value: String,

    @ColumnInfo(name = COL_STORAGE_NAME_VALUE)
    val storageNameValue: String,
) {
    companion object {
        const val COL_ID = "id"
        const val COL_NAME = "name"
        const val COL_VALUE = "value"
        const val COL_STORAGE_NAME_VALUE = "storage_name"
    }
}
