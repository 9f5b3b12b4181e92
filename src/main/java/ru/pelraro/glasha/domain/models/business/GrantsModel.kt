/*
 * Mutable grant record with defaults for every field, so an instance can be built empty and filled
 * in afterwards.
 */
package ru.pelraro.glasha.domain.models.business

import ru.pelraro.glasha.domain.enums.GrantsEnum
import ru.pelraro.glasha.domain.enums.UserPermissionsEnum

data class GrantsModel(
    var folderId: Long = 0,
    var owner: String = "",
    var grants: List<GrantsEnum> = emptyList(),
    var systemFolders: List<SystemFolder> = emptyList(),
    var permissions: List<UserPermissionsEnum> = emptyList(),
)
