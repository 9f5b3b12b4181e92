/*
 * Keeps the global trash folder id and type on MailBoxFolder in step with the active account's
 * folders. It registers for configuration loads when constructed, and each finished load updates
 * the child trash flag from the parental control settings. On a folder update for the active
 * login, it picks the child trash folder when that flag is on and accounts exist, otherwise the
 * regular trash. It writes the id and type only when either one differs from what is stored.
 */
package ru.pelraro.logic.folders

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FolderType
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class TrashFolderResolver(private val context: Context) : FoldersManager.FoldersUpdatedListener,
    InitConfigurationRepoManager.LoadActualConfigurationListener {

    companion object {
        private val log = Log.getLog("TrashFolderResolver")
    }

    /**
     * True until the first configuration load says otherwise, so folder updates before then
     * already prefer a child trash.
     */
    private var childTrashEnabled = true

    init {
        Locator.from(context).locate(InitConfigurationRepoManager::class.java).addActualConfigurationListener(this)
    }

    /**
     * Returns the first folder whose type is regular trash, or null when the list has none.
     */
    private fun findTrashFolder(folders: List<MailBoxFolder>) = folders.firstOrNull {
        it.type == FolderType.TRASH.type
    }

    private fun isChildTrashAvailable(dataManager: DataManager) : Boolean {
        return childTrashEnabled && dataManager.hasAccounts()
    }

    override fun onFoldersUpdated(folders: List<MailBoxFolder>, account: String) {
        log.d("Process folders update")
        account ?: run {
            log.w("Account is null, return")
            return
        }
        val dataManager = CommonDataManager.from(context)
        // Updates for any login other than the active one are ignored, so another account's
        // folders never change the stored trash.
        if (account != dataManager.activeLogin) {
            log.d("Not current account, return")
            return
        }
        // With the flag on, accounts present and folders holding a regular trash but no child
        // trash, the regular trash is chosen after a warning.
        val targetFolder = if (isChildTrashAvailable(dataManager)) {
            log.d("Look for child trash")
            folders.firstOrNull {
                it.type == FolderType.CHILD_TRASH.type
            } ?: run {
                log.w("Child trash not found, try fallback to regular trash")
                findTrashFolder(folders)
            }
        } else {
            findTrashFolder(folders)
        } ?: run {
            log.e("Trash folder not found")
            return
        }
        val type = FolderType.getFolderEnum(targetFolder.type)
        // The stored values are replaced when either the id or the converted type differs.
        if (targetFolder.id != MailBoxFolder.trashFolderId() || type != MailBoxFolder.trashFolderType()) {
            log.i("Set trash folder ${targetFolder.id} with type $type")
            MailBoxFolder.setTrashFolderId(targetFolder.id)
            MailBoxFolder.setTrashFolderType(type)
        } else {
            log.d("Trash folder didn't changed")
        }
    }

    override fun onWaitingDone() {
        // Only reads the flag; the chosen trash folder is updated on the next folder update.
        childTrashEnabled = ConfigurationRepository.from(context).configuration.parentalControlConfig.isChildTrashEnabled
        log.i("Child trash is ${if (childTrashEnabled) "enabled" else "disabled"}")
    }
}
