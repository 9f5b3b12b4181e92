/*
 * Maps one row of the app_values table: a Long primary key in the id column, plus the name, value
 * and storage name columns embedded from ToggleValue.
 */
package com.vk.toggle.internal.storage.database.toggle.app

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.vk.toggle.internal.storage.database.toggle.ToggleValue

@Entity(tableName = AppToggleValueEntity.TABLE_APP_VALUES)
internal data class AppToggleValueEntity(
    @ColumnInfo(name = ToggleValue.COL_ID)
    @PrimaryKey
    val id: Long,

    @Embedded
    val toggleValue: ToggleValue,
) {
    companion object {
        const val TABLE_APP_VALUES = "app_values"
    }
}
