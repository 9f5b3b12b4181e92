package ru.pelraro.logic.repository.strategy.access

import android.content.Context
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FolderAccess
import ru.pelraro.logic.content.impl.FolderResolveException

/**
 * Besides the account checks, the folder must be known and, when it is password protected,
 * unlocked.
 */
class FolderLoadAccessChecker(context: Context, dataManager: DataManager) : BaseLoadAccessChecker(context, dataManager) {

    override fun checkContainerAccess(holder: AccessCallBackHolder, profile: MailboxProfile?, containerId: Any?) {
        checkAccess(holder, profile)
        val folderId = (containerId as? Number)?.toLong() ?: return
        val folder = dataManager.foldersManager.getFolder(holder, folderId) ?: throw FolderResolveException(folderId)
        FolderAccess(dataManager.mailboxContext, folder).ensureAccess()
    }
}
