/*
 * Chooses the list parameters for a folder screen. Virtual folders get a search built from their
 * id, a non-default filter gets a search built from the resolved folder, and every other case uses
 * plain folder parameters.
 */
package ru.pelraro.logic.folders

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.folders.interactor.FilteredFolderItemsParams
import ru.pelraro.logic.folders.interactor.FolderItemsParams
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.MailboxContextInfo
import ru.pelraro.logic.folders.interactor.VirtualFolderItemsParams
import ru.pelraro.ui.fragments.mailbox.filter.Filter
import ru.pelraro.ui.fragments.mailbox.filter.FilterUtils

internal class FolderItemsListParamsFactory(
    private val folderObtainer: (Long) -> MailBoxFolder
) {

    fun createParams(
        mailboxContextInfo: MailboxContextInfo,
        filter: Filter,
        useAnimatedEmptyState: Boolean,
        isMetathread: Boolean,
        isUseEmptyStateForSpam: Boolean,
        isShowPlateForSpam: Boolean
    ): ItemsListParams<*> {
        val folderId = mailboxContextInfo.folderId
        // Virtual folders ignore the filter, the account, the metathread flag and both spam flags.
        return if (ContextualMailBoxFolder.isVirtual(folderId)) {
            val search = MailboxSearch.createSearchForVirtualFolder(folderId)
            VirtualFolderItemsParams(search, useAnimatedEmptyState, true)
        } else {
            if (!FilterUtils.isDefaultFilter(filter)) {
                // The folder is looked up only in this branch, because only a filtered search
                // needs the folder entity.
                val folder = folderObtainer.invoke(folderId)
                FilteredFolderItemsParams(filter.searchFactory.createSearch(folder),
                    useAnimatedEmptyState, filter, true, isMetathread)
            } else {
                // Only this branch forwards the account and the two spam flags.
                FolderItemsParams(folderId, mailboxContextInfo.account,
                    useAnimatedEmptyState, true, isMetathread,
                    isUseEmptyStateForSpam, isShowPlateForSpam)
            }
        }
    }
}
