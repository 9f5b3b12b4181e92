/*
 * Declares the contract between the folder settings screen and its presenter: entry points the
 * view calls on user events, and the View callbacks the presenter uses to display folders and
 * limits.
 */
package ru.pelraro.ui.folder.settings.presenter

import ru.pelraro.data.entities.MailBoxFolder

interface FoldersSettingsPresenter {

    fun onViewCreated()
    fun deleteFolder(folder: MailBoxFolder)
    fun editFolder(folder: MailBoxFolder)
    fun onCopyFolder(folder: MailBoxFolder)
    fun onNewFolderClicked()
    fun onFolderRenamed()
    fun onFolderAdded()
    fun onFolderDeleted()

    interface View {

        fun showFolders(folders: List<MailBoxFolder>)
        fun showMaxNestingLevel(level: Int)

        fun showEditFolder(folder: MailBoxFolder)
        fun showCopiedFolder(folder: MailBoxFolder)
    }
}
