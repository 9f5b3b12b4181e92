/*
 * Works out whether the folder list has either no archive folder or a single system archive
 * folder, and publishes the result in a state flow. attach stores the accessor, subscribes to
 * context changes and content changes, and loads at once. Each later notification reloads the
 * folders. detach only unsubscribes; the flow keeps its last value.
 */
package ru.pelraro.ui.quickactions.folders

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailboxContext

class FoldersWatcherInteractorImpl(
    private val dataManager: DataManager,
    private val foldersManager: FoldersManager,
): FoldersWatcherInteractor, ContentObserver, DataManager.ContextChangedListener {

    /**
     * Must be assigned before any loadFolders call, so attach sets it before registering listeners
     * whose callbacks reload.
     */
    private lateinit var accessor: InteractorAccessInvoker
    /**
     * Starts as false until the first load completes.
     */
    private val archiveFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private fun loadFolders() {
        accessor.runWithAccess { callbackHolder ->
            val folders = foldersManager.getFolders(callbackHolder)
            // For example, two archive folders give false, one system archive gives true, and one
            // custom archive gives false.
            val systemArchiveFolders = folders.filter { it.isArchive }
            archiveFlow.value =  // no archive folders, or only one and it is system
                systemArchiveFolders.isEmpty() ||
                    (systemArchiveFolders.size == 1 && systemArchiveFolders.count { it.isSystem } == 1)
        }
    }

    override fun attach(accessor: InteractorAccessInvoker) {
        this.accessor = accessor
        dataManager.addContextChangedListener(this)
        dataManager.registerContentObserver(this)
        loadFolders()
    }

    override fun detach() {
        dataManager.removeContextChangedListener(this)
        dataManager.unregisterContentObserver(this)
    }

    override fun getArchiveFlow(): MutableStateFlow<Boolean> =
        archiveFlow

    /**
     * Profile, folder and message changes all trigger a reload through onContentChanged.
     */
    override fun getContentTypes(): Array<String> =
        arrayOf(
            MailboxProfile.CONTENT_ITEM_TYPE,
            MailboxProfile.CONTENT_TYPE,
            MailBoxFolder.CONTENT_ITEM_TYPE,
            MailBoxFolder.CONTENT_TYPE,
            MailMessage.CONTENT_TYPE,
        )

    override fun onContentChanged() =
        loadFolders()
    override fun onContextChanged(context: MailboxContext?) =
        loadFolders()


}
