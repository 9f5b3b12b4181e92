package com.vk.toggle.internal.storage.database.toggle.meta

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.vk.toggle.internal.storage.database.toggle.ToggleValue

/** Meta values of a storage (hash, version), keyed by name like the toggle values. */
@Entity(tableName = MetaToggleEntity.TABLE_META_VALUES)
internal data class MetaToggleEntity(
    @ColumnInfo(name = ToggleValue.COL_ID)
    @PrimaryKey
    val id: Long,

    @Embedded
    val toggleValue: ToggleValue,
) {
    companion object {
        const val TABLE_META_VALUES = "meta_values"
    }
}
