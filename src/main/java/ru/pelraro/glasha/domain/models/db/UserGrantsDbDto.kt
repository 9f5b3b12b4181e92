/*
 * Room entity row pairing an owner's root folder id, defaulting to -1, with that owner's system
 * folders and user permissions.
 */
package ru.pelraro.glasha.domain.models.db

import androidx.room.Entity
import androidx.room.TypeConverters
import ru.pelraro.glasha.domain.enums.UserPermissionsEnum
import ru.pelraro.glasha.domain.models.business.SystemFolder

@Entity
@TypeConverters
data class UserGrantsDbDto(
    val rootId: Long = -1L,
    val ownerEmail: String = "",
    val folders: List<SystemFolder> = listOf(),
    val permissions: List<UserPermissionsEnum> = listOf()
) {
    companion object
}
