/*
 * Runs within the interactor lifecycle: it registers as a content observer in onInit and
 * unregisters in onDestroy. While registered, a change of folder content calls reloadFolders,
 * which reads inside accessor.runWithAccess and posts a fresh FoldersState to foldersChannel.
 * updateFolder and deleteFolder go straight to the folders manager; their effect reaches the
 * channel only through that observer round trip.
 */
package ru.pelraro.ui.folder.settings.interactor

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor

/**
 * Loads the folders of the current account (virtual folders and headers left out) and reloads
 * them whenever stored folders change, e.g. after a folder was created, renamed or deleted.
 */
class FoldersSettingsInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor,
) : Interactor(), FoldersSettingsInteractor, ContentObserver {

    override val foldersChannel: DataChannel<FoldersSettingsInteractor.FoldersState> = createDataChannel()

    override fun onInit() {
        super.onInit()
        // Changes made before this registration are not observed, so a first reloadFolders call is
        // still needed.
        dataManager.registerContentObserver(this)
    }

    override fun onDestroy() {
        dataManager.unregisterContentObserver(this)
        super.onDestroy()
    }

    override fun reloadFolders() {
        // The owner holder exists only inside runWithAccess, so both the read and the post happen
        // within it.
        accessor.runWithAccess { holder ->
            val folders = dataManager.foldersManager.getFoldersByOwner(holder)
            foldersChannel.postValue(FoldersSettingsInteractor.FoldersState(folders))
        }
    }

    override fun updateFolder(folder: MailBoxFolder) {
        dataManager.foldersManager.updateFolder(folder)
    }

    override fun deleteFolder(folder: MailBoxFolder) {
        dataManager.foldersManager.deleteFolder(folder.id)
    }

    /**
     * The folder content type is the only type declared here.
     */
    override fun getContentTypes(): Array<String> = arrayOf(MailBoxFolder.CONTENT_TYPE)

    override fun onContentChanged() {
        reloadFolders()
    }
}
