package ru.pelraro.logic.content.impl

import ru.pelraro.data.entities.MailBoxFolder

interface FoldersRepository {
    suspend fun saveFolder(folder: MailBoxFolder)
    suspend fun updateFolder(folder: MailBoxFolder)
    suspend fun removeFolder(folder: MailBoxFolder)
    /**
     * Nullable: callers must handle a missing folder.
     */
    suspend fun getFolderById(id: Long): MailBoxFolder?
}
