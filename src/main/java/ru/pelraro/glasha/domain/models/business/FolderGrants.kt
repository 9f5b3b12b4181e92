/*
 * Grants held on one folder; being a Set, grants cannot repeat.
 */
package ru.pelraro.glasha.domain.models.business

import ru.pelraro.glasha.domain.enums.GrantsEnum

data class FolderGrants(
    val account: String?,
    val ownerEmail: String,
    val folderId: Long,
    val grants: Set<GrantsEnum>,
)
