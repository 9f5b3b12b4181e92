/*
 * Cleans up temp avatar files and cached avatars for a login.
 */
package ru.pelraro.logic.profile

interface AvatarStorage {
    suspend fun removeTempFile(filePath: String)
    suspend fun clearAvatarInCache(login: String)
}
