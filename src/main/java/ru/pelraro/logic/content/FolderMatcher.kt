/*
 * Classifies folder ids as archive, spam or trash, accepting a fixed default id first and asking
 * FolderGrantsManager only about other ids.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.glasha.utils.FolderGrantsManager

object FolderMatcher {

    /**
     * The block runs only for ids that differ from the default, which skips the grants lookup.
     */
    private fun checkFolderOrBlock(folderId: Long, defFolder: Long, block: () -> Boolean): Boolean {
        return if (folderId == defFolder) true else block()
    }

    // 500010 is the default archive folder id
    @JvmStatic
    fun isArchive(folderId: Long) =
        checkFolderOrBlock(folderId, 500010L) { FolderGrantsManager.isArchiveFolder(folderId) }

    // 950 is the default spam folder id
    @JvmStatic
    fun isSpam(folderId: Long) =
        checkFolderOrBlock(folderId, 950L) { FolderGrantsManager.isSpamFolder(folderId) }

    /**
     * The default trash id is fetched from MailBoxFolder on every call rather than fixed here.
     */
    @JvmStatic
    fun isTrash(folderId: Long) =
        checkFolderOrBlock(folderId, MailBoxFolder.trashFolderId()) { FolderGrantsManager.isTrashFolder(folderId) }
}
