package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.usecase.LoadFoldersUseCase
import ru.pelraro.error_resolver.interceptor.CommandFutureResult

/**
 * Manages the folders of a mailbox.
 */
interface FoldersManager : FoldersNotifyer {
    /**
     * Receives the result of requestFolders.
     */
    interface LoadFoldersListener {
        /**
         * Called when folders successfully loaded
         * @param folders all folders loaded
         */
        fun onSuccess(folders: List<MailBoxFolder>)

        /**
         * Called when loading folders fails.
         */
        fun onError()
    }


    /**
     * Outcomes reported to the callback passed to loginToFolder.
     */
    interface FolderLoginListener {
        fun onSuccess()
        fun onAccessDenied()
        fun onProfileLoaded(profile: MailboxProfile)
        fun onCancelled()
        fun onError()
    }

    interface FoldersUpdatedListener {
        fun onFoldersUpdated(folders: List<MailBoxFolder>, account: String)
    }

    fun setFolderId(id: Long)

    val currentFolderId: Long

    fun requestFolders(account: String, listener: LoadFoldersListener?)

    /**
     * Reports failure by throwing, not through a callback, when the data manager is not ready or
     * auth access fails.
     */
    @Throws(DataManagerAccess.DataManagerNotReadyException::class, AuthAccess.AuthAccessException::class)
    fun getRealFolders(accessCallBackHolder: AccessCallBackHolder?): List<MailBoxFolder>

    fun loginToFolder(holder: AccessCallBackHolder,
                      mailboxContext: MailboxContext,
                      folderLogin: FolderLogin,
                      callback: FolderLoginListener)

    /**
     * Marker interfaces with no methods. Creating and clearing folders report through
     * DataManager.Callback instead.
     */
    interface CreateFolderListener

    interface ClearFolderListener

    fun clearFolder(folder: MailBoxFolder, callback: DataManager.Callback<DataManager.OnCompleteListener>)

    fun updateFolder(folder: MailBoxFolder)

    fun deleteFolder(folderId: Long)

    fun getFolder(accessCallBackHolder: AccessCallBackHolder?, folderId: Long): MailBoxFolder?

    fun getFolders(accessCallBackHolder: AccessCallBackHolder): List<MailBoxFolder>

    fun createFolder(folder: MailBoxFolder, callback: DataManager.Callback<DataManager.OnCompleteListener>)

    /**
     * Clears the unread flag of every letter in the folder; the callback completes whatever the result.
     */
    fun markFolderRead(folder: MailBoxFolder, callback: DataManager.Callback<DataManager.OnCompleteListener>)

    /**
     * By default virtual folders and header entries are left out, and owner is null.
     */
    fun getFoldersByOwner(accessCallBackHolder: AccessCallBackHolder,
                          owner: String? = null,
                          withVirtualFolder: Boolean = false,
                          withHeaders: Boolean = false): List<MailBoxFolder>


    fun getFoldersUseCase(holder: AccessCallBackHolder, realFolderOnly: Boolean, folderOwner: String) : LoadFoldersUseCase

    fun getFolderForProfile(accessCallBackHolder: AccessCallBackHolder, folderId: Long, profile: MailboxProfile): MailBoxFolder?

    fun refreshFolders(): CommandFutureResult<*>

    fun isSpamFolder(folderId: Long) : Boolean
    fun isTrashFolder(folderId: Long) : Boolean

    /**
     * Whether a message shown from this folder can be removed: every real folder allows it; the
     * "no folder" id has nothing to remove from. Grants are checked separately by the callers.
     */
    fun isRemoveAllowed(folderId: Long): Boolean = !ContextualMailBoxFolder.isNoFolder(folderId)

    fun isAvailableForFolder(folderId: Long): Boolean = isRemoveAllowed(folderId)
}
