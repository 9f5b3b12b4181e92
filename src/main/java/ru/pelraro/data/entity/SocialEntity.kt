package ru.pelraro.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * contactId points to ContactEntity.id with no declared foreign key. Orphan rows are possible.
 */
@Entity
data class SocialEntity(
    @PrimaryKey
    val id: Long,
    val type: String,
    val account: String?,
    val displayName: String?,
    val contactId: Long
) {
    companion object
}
