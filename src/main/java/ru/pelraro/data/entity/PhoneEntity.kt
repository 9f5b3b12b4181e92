package ru.pelraro.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * contactId points to ContactEntity.id, but no foreign key is declared, so nothing enforces it.
 */
@Entity(tableName = "contact_phone")
data class PhoneEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id")
    val id: Long,
    val type: Int,
    @ColumnInfo(name = "phone_number")
    val phoneNumber: String,
    @ColumnInfo(name = "contact")
    val contactId: Long
) {
    companion object
}
