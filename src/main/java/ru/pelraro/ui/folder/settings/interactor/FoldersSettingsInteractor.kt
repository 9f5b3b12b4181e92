package ru.pelraro.ui.folder.settings.interactor

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.march.channel.DataChannel

/**
 * Folder list of the folder settings screen.
 */
interface FoldersSettingsInteractor {

    /**
     * Gets the whole folder list on each reload and after every change of the stored folders.
     */
    val foldersChannel: DataChannel<FoldersState>

    fun reloadFolders()

    /**
     * Writes the folder's row as given.
     */
    fun updateFolder(folder: MailBoxFolder)

    /**
     * Deletes the folder on the server.
     */
    fun deleteFolder(folder: MailBoxFolder)

    data class FoldersState(val folders: List<MailBoxFolder>)
}
