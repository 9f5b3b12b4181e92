package ru.pelraro.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * contactId points to ContactEntity.id, but no foreign key is declared, so nothing enforces it.
 */
@Entity
data class PhoneEntity(
    @PrimaryKey
    val id: Long,
    val type: Int,
    val phoneNumber: String,
    val contactId: Long
) {
    companion object
}
