package ru.pelraro.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * contactId points to ContactEntity.id with no declared foreign key. Orphan rows are possible.
 */
@Entity(tableName = "socials_table_name")
data class SocialEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id")
    val id: Long,
    @ColumnInfo(name = "social_type")
    val type: String,
    @ColumnInfo(name = "social_account")
    val account: String?,
    @ColumnInfo(name = "social_display_name")
    val displayName: String?,
    @ColumnInfo(name = "social_contact")
    val contactId: Long
) {
    companion object
}
