package ru.pelraro.logic.repository.strategy.access

import android.content.Context
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FolderAccess

/**
 * Besides the account checks, a known folder that is password protected must be unlocked.
 */
class FolderLoadAccessChecker(context: Context, dataManager: DataManager) : BaseLoadAccessChecker(context, dataManager) {

    override fun checkContainerAccess(holder: AccessCallBackHolder, profile: MailboxProfile?, containerId: Any?) {
        checkAccess(holder, profile)
        val folderId = (containerId as? Number)?.toLong() ?: return
        // A folder not cached yet is being loaded (getFolder starts it): the load goes on and its
        // sync brings the folders, as MailboxAccessChecker.checkFolders skips a null folder.
        val folder = dataManager.foldersManager.getFolder(holder, folderId) ?: return
        FolderAccess(dataManager.mailboxContext, folder).ensureAccess()
    }
}
