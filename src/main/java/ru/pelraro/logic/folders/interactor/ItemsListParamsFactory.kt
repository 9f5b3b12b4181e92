/*
 * Turns mailbox context into list params. A virtual folder id gives virtual-folder params that
 * wrap a search built for that folder. Every other id gives plain folder params carrying the
 * account, the meta-threads flag and the empty-state flags.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.ContextualMailBoxFolder

class ItemsListParamsFactory(configuration: Configuration) {
    /**
     * The configuration flags are read once, when the factory is built, and are then reused for
     * every set of params it creates.
     */
    private val useAnimatedEmptyStates: Boolean = configuration.emptyStateConfig.isUseAnimatedEmptyStates
    private val customEmptyStateEnabled = configuration.spamFolderConfig.isCustomEmptyStateEnabled
    private val spamClearPlateEnabled = configuration.spamFolderConfig.isSpamClearPlateEnabled

    fun createParams(mailboxContextInfo: MailboxContextInfo, isMetaThreadsFolder: Boolean): ItemsListParams<*> {
        val folderId = mailboxContextInfo.folderId
        return when {
            ContextualMailBoxFolder.isVirtual(folderId) -> {
                val virtualFolderId = folderId
                val search: MailboxSearch = MailboxSearch.createSearchForVirtualFolder(virtualFolderId)
                VirtualFolderItemsParams(search, useAnimatedEmptyStates, true)
            }
            else -> {
                FolderItemsParams(folderId, mailboxContextInfo.account, useAnimatedEmptyStates, true, isMetaThreadsFolder, customEmptyStateEnabled, spamClearPlateEnabled)
            }
        }
    }
}
