/*
 * Room entity row holding the grants one account has on one folder, with the table and account
 * column names kept as string constants.
 */
package ru.pelraro.glasha.domain.models.db

import androidx.room.Entity
import androidx.room.TypeConverters
import ru.pelraro.glasha.domain.enums.GrantsEnum

@Entity
@TypeConverters
data class FolderGrantsDbDto(
    val folderId: Long = 0L,
    val ownerEmail: String = "",
    val account: String? = null,
    val grants: List<GrantsEnum> = listOf()
) {
    companion object {
        const val TABLE = "folders_grants"
        const val COLUMN_ACCOUNT = "account"
    }
}
