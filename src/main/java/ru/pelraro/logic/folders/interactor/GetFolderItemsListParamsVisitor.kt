/*
 * Resolves the mailbox folder behind a list's params, if there is one. Only plain folder params
 * map to a folder: the folder manager looks it up from the params' container, using the access
 * callback holder. Search, filtered folder, thread and virtual folder params all give null, so
 * callers must handle a missing folder.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.FoldersManager

class GetFolderItemsListParamsVisitor(
    private val folderManager: FoldersManager,
    private val accessCallBackHolder: AccessCallBackHolder
) : ItemsListParamsVisitor<MailBoxFolder?> {
    override fun visitSearch(itemsParams: SearchItemsParams): MailBoxFolder? {
        return null
    }

    override fun visitFilteredFolder(itemsParams: FilteredFolderItemsParams): MailBoxFolder? {
        return null
    }

    override fun visitThread(itemsParams: ThreadItemsParams): MailBoxFolder? {
        return null
    }

    override fun visitVirtualFolder(itemsParams: VirtualFolderItemsParams): MailBoxFolder? {
        return null
    }

    override fun visitFolder(itemsParams: FolderItemsParams): MailBoxFolder? {
        // The container of folder params is passed to the folder manager as the key for the
        // lookup.
        return folderManager.getFolder(accessCallBackHolder, itemsParams.container)
    }
}
