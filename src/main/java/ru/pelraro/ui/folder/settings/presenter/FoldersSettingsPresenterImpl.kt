/*
 * Runs the folder settings screen by linking a folder interactor, analytics and configuration to
 * the view. Folder lists reach the view only through the interactor's channel observer, which is
 * registered at construction. onViewCreated shows the configured nesting limit and then asks for a
 * reload that feeds that channel. Copy requests get a field-by-field duplicate, while edits pass
 * the original folder. The added, renamed and deleted callbacks only send analytics events.
 */
package ru.pelraro.ui.folder.settings.presenter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.folder.settings.interactor.FoldersSettingsInteractor

class FoldersSettingsPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: FoldersSettingsPresenter.View,
    private val analytics: MailAppAnalytics,
    private val configRepository: ConfigurationRepository,
) : FoldersSettingsPresenter {

    private val interactor: FoldersSettingsInteractor = interactorFactory.getFoldersSettingsInteractor()

    /**
     * Registered once per presenter, so each later reload or deletion result is pushed to the view
     * as a full list.
     */
    init {
        interactor.foldersChannel.observe {
            view.showFolders(it.folders)
        }
    }

    /**
     * Builds a new instance instead of returning the receiver, so changes made to the copy leave
     * the original folder untouched.
     */
    private fun MailBoxFolder.copy(): MailBoxFolder {
        val folder = this
        return MailBoxFolder().apply {
            accountName = folder.accountName
            name = folder.name
            index = folder.index
            id = folder.id
            accessType = folder.accessType
            collectorId = folder.collectorId
            generatedId = folder.generatedId
            messagesCount = folder.messagesCount
            parentId = folder.parentId
            isSubFolder = folder.isSubFolder
            nestingLevel = folder.nestingLevel
            setUnreadCount(folder.unreadMessagesCount)
            setIsSystem(folder.isSystem)
        }
    }

    override fun onCopyFolder(folder: MailBoxFolder) {
        view.showCopiedFolder(folder.copy())
    }

    override fun onNewFolderClicked() {
        analytics.onNewFolderCLicked(ANALYTICS_KEY_SETTINGS)
    }

    override fun deleteFolder(folder: MailBoxFolder) {
        interactor.deleteFolder(folder)
    }

    override fun editFolder(folder: MailBoxFolder) {
        view.showEditFolder(folder)
    }

    override fun onFolderAdded() {
        analytics.onFolderAdded()
        analytics.onNewFolderAdded(ANALYTICS_KEY_SETTINGS)
    }

    override fun onFolderDeleted() {
        analytics.onFolderDeleted()
    }

    override fun onFolderRenamed() {
        analytics.onFolderRenamed()
    }

    override fun onViewCreated() {
        view.showMaxNestingLevel(configRepository.configuration.maxNestingFoldersLevel)
        interactor.reloadFolders()
    }
}
