package ru.pelraro.logic.content.impl

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.CommonError

/**
 * The folder operations of the folder dialogs. Each runs its server command and reports success
 * or a CommonError.
 */
interface FoldersRepository {
    /** Deletes the folder on the server, then syncs. */
    suspend fun saveFolder(folder: MailBoxFolder): Result<Unit, CommonError>
    /** Sends the folder's changed name and settings to the server. */
    suspend fun updateFolder(folder: MailBoxFolder): Result<Unit, CommonError>
    /** Creates the folder on the server. */
    suspend fun createFolder(folder: MailBoxFolder): Result<Unit, CommonError>
    /** Empties the folder with this id. */
    suspend fun getFolderById(folderId: Long): Result<Unit, CommonError>
}
