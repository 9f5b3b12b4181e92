/*
 * Folder name and id; an unset instance has id -1.
 */
package ru.pelraro.glasha.domain.models.business

data class SystemFolder(
    var name: String = "",
    var folderId: Long = -1L,
)
