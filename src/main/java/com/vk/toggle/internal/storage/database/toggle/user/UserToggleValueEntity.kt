/*
 * Room entity for `user_values`: a Long primary-key `id` plus the columns of an embedded
 * ToggleValue.
 */
package com.vk.toggle.internal.storage.database.toggle.user

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.vk.toggle.internal.storage.database.toggle.ToggleValue

@Entity(tableName = UserToggleValueEntity.TABLE_USER_VALUES)
internal data class UserToggleValueEntity(
    @ColumnInfo(name = ToggleValue.COL_ID)
    @PrimaryKey
    val id: Long,

    @Embedded
    val toggleValue: ToggleValue,
) {
    companion object {
        const val TABLE_USER_VALUES = "user_values"
    }
}
